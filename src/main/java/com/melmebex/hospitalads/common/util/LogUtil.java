/*
 * Static wrappers over the Logger library for tagged debug output, plus a switch that registers an
 * adapter refusing every log priority.
 */
package com.melmebex.hospitalads.common.util;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * 日志
 *
 */
public class LogUtil {
    private LogUtil() {
    }

/**
 * 关闭日志输出
 *
 */
    public static void disableLogging(){
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }

    public static void logString(String tag, String content) {
        // The cast selects Logger's d(Object) overload, so content is printed as it is and is not
        // treated as a format string.
        Logger.t(tag).d((Object) content);
    }

    public static void logObject(String tag, Object content){
        Logger.t(tag).d(content);
    }
}
