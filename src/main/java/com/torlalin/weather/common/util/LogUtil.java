/*
 * Holds one global switch for debug logging, on by default.
 */
package com.torlalin.weather.common.util;

/**
 * 调试日志开关，发布时由MyApplication关闭
 */
public class LogUtil {
    public static boolean debug = true;
}
