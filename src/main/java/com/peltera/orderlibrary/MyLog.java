/*
 * Passes an info message unchanged to Android's Log.i under the caller's tag.
 */
package com.peltera.orderlibrary;

import android.util.Log;

public class MyLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
