/*
 * Holds one process-wide executor; the cached pool makes threads on demand and reuses idle ones.
 */
package com.melmebex.hospitalads.common.model.http.api;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpUrls {

    /**
     * 自定义调度器的线程池。播放循环会一直占住一个线程，所以每个任务都能拿到自己的线程
     */
    public static final Executor executor = Executors.newCachedThreadPool();
}
