/*
 * Stores, per command string, the latest of three statuses in the private "order" preferences
 * through one shared instance; each record call overwrites whatever the key held before, so only
 * the last status survives.
 */
package com.peltera.orderlibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录每条指令的最后状态：SharedPreferences "order" 中 指令 → "receive" / "success" / "fail"
 */
public class OrderUtil {

    private static OrderUtil instance;
    private SharedPreferences mSp;

    private OrderUtil() {
    }

    /**
     * mSp is assigned only here, and on every call, so the record methods need an instance
     * obtained from this method.
     */
    public static synchronized OrderUtil getInstance(Context context) {
        if (instance == null) {
            instance = new OrderUtil();
        }
        // the application's own preferences: the same ones for the life of an app's process
        instance.mSp = context.getApplicationContext().getSharedPreferences("order", Context.MODE_PRIVATE);
        return instance;
    }

    public void receiverOrder(String s) {
        mSp.edit().putString(s, "receive").apply();
    }

    public void sendOrderSuccess(String s) {
        mSp.edit().putString(s, "success").apply();
    }

    public void sendOrderFail(String s) {
        mSp.edit().putString(s, "fail").apply();
    }
}
