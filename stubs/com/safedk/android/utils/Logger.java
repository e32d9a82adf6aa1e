// Stand-in for SafeDK's com.safedk.android.utils.Logger (SafeDK is served by no registry).
package com.safedk.android.utils;

import android.util.Log;

/** Debug logging for the SafeDK-instrumented code, written to android.util.Log. */
public class Logger {
    private static final String TAG = "SafeDK";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
