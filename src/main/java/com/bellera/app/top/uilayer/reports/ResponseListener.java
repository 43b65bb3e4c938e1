/*
 * Single callback that tells a report screen a fetch produced no report.
 */
package com.bellera.app.top.uilayer.reports;

public interface ResponseListener {
    void onFetchFail();
}
