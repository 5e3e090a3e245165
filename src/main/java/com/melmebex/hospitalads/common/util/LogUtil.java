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
        com.a.a.j.a(new com.a.a.a_2() {
            @Override
            public boolean a(int priority, String tag) {
                return false;
            }
        });
    }

    public static void logString(String tag, String content) {
        com.a.a.j.a(tag).a((Object) content);
    }

    public static void logObject(String tag, Object content){
        com.a.a.j.a(tag).a(content);
    }
}
