/*
 * The caller receives the outcome of a QR request through one of these two callbacks.
 */
package com.dalsaria.dangbeipaysdknew;

/**
 * Result of a QR code request: the QR image url, or the error text.
 */
public interface DalsaRiaPayQRInterface {
    void onCallBack(String url);

    void onCallError(String message);
}
