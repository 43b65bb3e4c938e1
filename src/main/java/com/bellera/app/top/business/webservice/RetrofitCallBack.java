package com.bellera.app.top.business.webservice;

/**
 * Answer of a NetworkCall request, on the main thread. onSuccess gets the HTTP code and the
 * retrofit2.Response of a 2xx answer. onFailure gets the code and the Response of any other answer,
 * or 0 and the Throwable when no answer came.
 */
public interface RetrofitCallBack {
    void onSuccess(int responseCode, Object o);

    void onFailure(int responseCode, Object o);
}
