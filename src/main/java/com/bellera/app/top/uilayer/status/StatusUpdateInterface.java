package com.bellera.app.top.uilayer.status;

/**
 * Hands a prepared request (a JSONObject) to the step that sends it.
 */
public interface StatusUpdateInterface {
    void getData(Object object);
}
