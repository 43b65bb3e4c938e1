package com.bellera.app.top.uilayer.interfaces;

/**
 * Told when a dialog countdown ends (true).
 */
public interface CommunicationListener {

    void communicationStatus(boolean status);
}
