/*
 * Supplies the Observable counterparts of the Flowable transformers: five shared transformers,
 * each subscribing on a different RxJava scheduler and observing on the Android main thread. They
 * are created once in the static initializer and handed out through generic accessors. Each
 * accessor casts the raw transformer to the caller's type; this holds because no transformer
 * alters the items passing through.
 */
package com.melmebex.hospitalads.common.model.http.scheduler;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.melmebex.hospitalads.common.model.http.api.HttpUrls;

public class ObservableSchedulers {
    private static final ObservableTransformer ioMainObservableTransformer;
    private static final ObservableTransformer computationMainObservableTransformer;
    private static final ObservableTransformer newThreadMainObservableTransformer;
    private static final ObservableTransformer singleMainObservableTransformer;
    private static final ObservableTransformer customMainObservableTransformer;

    static {
        // The subscribeOn scheduler governs where the upstream runs regardless of its position.
        // observeOn moves every later signal to the main thread, so subscribers can touch views.
        ioMainObservableTransformer = upstream -> upstream
                .subscribeOn(Schedulers.io())
                //MAIN THREAD
                .observeOn(AndroidSchedulers.mainThread());

        computationMainObservableTransformer = upstream -> upstream
                .subscribeOn(Schedulers.computation())
                //MAIN THREAD
                .observeOn(AndroidSchedulers.mainThread());

        newThreadMainObservableTransformer = upstream -> upstream
                .subscribeOn(Schedulers.newThread())
                //MAIN THREAD
                .observeOn(AndroidSchedulers.mainThread());

        singleMainObservableTransformer = upstream -> upstream
                .subscribeOn(Schedulers.single())
                //MAIN THREAD
                .observeOn(AndroidSchedulers.mainThread());


        // The executor from HttpUrls is read once, at class initialization, and wrapped as a
        // scheduler. Upstream work then runs on the threads that executor provides.
        customMainObservableTransformer = upstream -> upstream
                .subscribeOn(Schedulers.from(HttpUrls.executor))
                //MAIN THREAD
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T,T> ioMainObservable() {
        // Unchecked cast of a shared instance; callers of any element type receive the same
        // object.
        return (ObservableTransformer<T,T>) ioMainObservableTransformer;
    }

    public static <T> ObservableTransformer<T,T> computationMainObservable() {
        return (ObservableTransformer<T,T>)computationMainObservableTransformer;
    }

    public static <T> ObservableTransformer<T,T> newThreadMainObservable() {
        return (ObservableTransformer<T,T>)newThreadMainObservableTransformer;
    }

    public static <T> ObservableTransformer<T,T> singleMainObservable() {
        return (ObservableTransformer<T,T>)singleMainObservableTransformer;
    }

    public static <T> ObservableTransformer<T,T> customMainObservable() {
        return (ObservableTransformer<T,T>) customMainObservableTransformer;
    }
}
