package com.melmebex.hospitalads.common.model.http.scheduler;

import b.a.ad;

import com.melmebex.hospitalads.common.model.http.api.HttpUrls;

/**
 * Each name here uses the same scheduler call as its twin in FlowableSchedulers.
 */
public class ObservableSchedulers {
    private static final ad ioMainObservableTransformer;
    private static final ad computationMainObservableTransformer;
    private static final ad newThreadMainObservableTransformer;
    private static final ad singleMainObservableTransformer;
    private static final ad customMainObservableTransformer;

    static {
        // observeOn comes last, so the thread switch applies to what the caller chains after this
        // transformer. The position of subscribeOn does not change where upstream work starts.
        ioMainObservableTransformer = upstream -> upstream
                .subscribeOn(b.a.m.a_2.a())
                //MAIN THREAD
                .observeOn(b.a.a.b.a_2.a());

        computationMainObservableTransformer = upstream -> upstream
                .subscribeOn(b.a.m.a_2.b())
                //MAIN THREAD
                .observeOn(b.a.a.b.a_2.a());

        newThreadMainObservableTransformer = upstream -> upstream
                .subscribeOn(b.a.m.a_2.d())
                //MAIN THREAD
                .observeOn(b.a.a.b.a_2.a());

        singleMainObservableTransformer = upstream -> upstream
                .subscribeOn(b.a.m.a_2.c())
                //MAIN THREAD
                .observeOn(b.a.a.b.a_2.a());


        // As in FlowableSchedulers, HttpUrls.executor is read each time the transformer is
        // applied.
        customMainObservableTransformer = upstream -> upstream
                .subscribeOn(b.a.m.a_2.a(HttpUrls.executor))
                //MAIN THREAD
                .observeOn(b.a.a.b.a_2.a());
    }

    /**
     * Unchecked cast of one shared raw instance. It is valid for any T since elements are never
     * inspected.
     */
    public static <T> ad<T,T> ioMainObservable() {
        return (ad<T,T>) ioMainObservableTransformer;
    }

    public static <T> ad<T,T> computationMainObservable() {
        return (ad<T,T>)computationMainObservableTransformer;
    }

    public static <T> ad<T,T> newThreadMainObservable() {
        return (ad<T,T>)newThreadMainObservableTransformer;
    }

    public static <T> ad<T,T> singleMainObservable() {
        return (ad<T,T>)singleMainObservableTransformer;
    }

    public static <T> ad<T,T> customMainObservable() {
        return (ad<T,T>) customMainObservableTransformer;
    }
}
