/*
 * Gates android.util.Log output on the app's FLAG_DEBUGGABLE bit, which is read once from the
 * application info; until initDebuggable runs, every debug, info and error call is dropped.
 */
package com.briberix.future.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 调用顺序
 * 1.initDebuggable 初始化调试开关
 * 2.debug/info/error 输出log
 */
public class DebugLog {

    /**
     * Null means not yet initialized, which isDebuggable treats as false; once set, it is never
     * re-read.
     */
    private static Boolean debuggable = null;

    public static boolean isDebuggable() {
        return debuggable != null && debuggable;
    }

    public static void initDebuggable(Context ctx) {
        if (debuggable == null) {
            debuggable = ctx.getApplicationInfo() != null &&
                    (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    /**
     * 普通级别的debug
     */
    public static void debug(String tag, String msg) {
        if (isDebuggable()) {
            Log.d(tag, msg);
        }
    }

    /**
     * 错误级别的log
     */
    public static void error(String tag, String msg) {
        if (isDebuggable()) {
            Log.e(tag, msg);
        }
    }

    /**
     * 提示级别的log
     */
    public static void info(String tag, String msg) {
        if (isDebuggable()) {
            Log.i(tag, msg);
        }
    }
}
