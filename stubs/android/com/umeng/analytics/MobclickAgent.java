/*
 * Stand-in for the analytics library's MobclickAgent (an outside analytics service): it does
 * nothing. Only the members the app calls.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
