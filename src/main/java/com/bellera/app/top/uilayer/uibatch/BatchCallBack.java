package com.bellera.app.top.uilayer.uibatch;

/**
 * Answer of a BatchManager fetch, on the main thread: the batch model, the retrofit2.Response of
 * an error answer, or null.
 */
public interface BatchCallBack {
    void getData(Object resp);
}
