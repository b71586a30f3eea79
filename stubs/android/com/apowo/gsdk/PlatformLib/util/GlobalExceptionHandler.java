// Stand-in for the GSDK's crash handler: logs an uncaught throwable, then hands it on to the
// handler it replaced.
package com.apowo.gsdk.PlatformLib.util;

import android.util.Log;

public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    private GlobalExceptionHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static void RegisterGlobalExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(
                new GlobalExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("GlobalExceptionHandler", "uncaught in " + thread.getName(), throwable);
        if (previous != null) previous.uncaughtException(thread, throwable);
    }
}
