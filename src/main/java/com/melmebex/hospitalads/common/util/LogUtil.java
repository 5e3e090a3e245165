package com.melmebex.hospitalads.common.util;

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
        // The check ignores both arguments and always answers false.
        com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }

    public static void logString(String tag, String content) {
        com.orhanobut.logger.Logger.t(tag).d((Object) content);
    }

    public static void logObject(String tag, Object content){
        com.orhanobut.logger.Logger.t(tag).d(content);
    }
}
