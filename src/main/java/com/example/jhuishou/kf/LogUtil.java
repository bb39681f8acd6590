/*
 * Sends info and error messages to Logcat under one fixed tag; String.valueOf turns a null message
 * into "null" instead of failing.
 */
package com.example.jhuishou.kf;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "jhuishou";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
