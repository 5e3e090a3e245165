package com.melmebex.hospitalads.common.model.http.scheduler;

import b.a.p;

import com.melmebex.hospitalads.common.model.http.api.HttpUrls;

/**
 * One shared transformer per scheduler pairing. Each is built once in the static block and reused
 * by every caller.
 */
public class FlowableSchedulers {

    private static final p ioMainTransformer;
    private static final p computationMainTransformer;
    private static final p newThreadMainTransformer;
    private static final p singleMainTransformer;
    private static final p customMainTransformer;


    static {
        ioMainTransformer = upstream -> upstream
                .c(b.a.m.a_2.a())
                //MAIN THREAD
                .a(b.a.a.b.a_2.a());

        computationMainTransformer = upstream -> upstream
                .c(b.a.m.a_2.b())
                //MAIN THREAD
                .a(b.a.a.b.a_2.a());

        newThreadMainTransformer = upstream -> upstream
                .c(b.a.m.a_2.d())
                //MAIN THREAD
                .a(b.a.a.b.a_2.a());

        singleMainTransformer = upstream -> upstream
                .c(b.a.m.a_2.c())
                //MAIN THREAD
                .a(b.a.a.b.a_2.a());

        // HttpUrls.executor is read inside the lambda, so each application uses the executor
        // current at that moment, not the one at class load.
        customMainTransformer = upstream -> upstream
                .c(b.a.m.a_2.a(HttpUrls.executor))
                //MAIN THREAD
                .a(b.a.a.b.a_2.a());
    }

    /**
     * Unchecked cast of one shared raw instance. It holds for any T because the lambda only chains
     * calls on upstream and never touches elements.
     */
    public static <T> p<T,T> ioMain() {
        return (p<T,T>) ioMainTransformer;
    }

    public static <T> p<T,T> computationMain() {
        return (p<T,T>) computationMainTransformer;
    }

    public static <T> p<T,T> newThreadMain() {
        return (p<T,T>) newThreadMainTransformer;
    }

    public static <T> p<T,T> singleMain() {
        return (p<T,T>) singleMainTransformer;
    }

    public static <T> p<T,T> customMain() {
        return (p<T,T>) customMainTransformer;
    }
}
