/*
 * Callback that hands back a response of any type through status.
 */
package com.bellera.app.top.device.pagoCrypto;

public interface PagoCallback {
    void status(Object response);
}
