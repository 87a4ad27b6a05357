/*
 * Writes debug-level messages to the Android log under one fixed tag.
 */
package com.dalvator.poet.utils;

import android.util.Log;

public class LogUtil {
    public static final String TAG="debug_ang";

    public static void d(String text)
    {
        Log.d(TAG, text);
    }
}
