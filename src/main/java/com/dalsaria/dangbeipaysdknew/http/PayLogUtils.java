/*
 * Writes messages to the Android log at error level under one fixed tag.
 */
package com.dalsaria.dangbeipaysdknew.http;

import android.util.Log;

public class PayLogUtils {
    private static final String TAG = "DalsaRiaPay";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
