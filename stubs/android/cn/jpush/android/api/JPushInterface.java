/*
 * Stand-in for the push library's JPushInterface (an outside push service): it does nothing.
 * Only the members the app calls.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
