/*
 * Supplies shared Flowable transformers that move subscription work onto one of five RxJava
 * schedulers and deliver results on the Android main thread. Each transformer is built once in the
 * static initializer. Each generic accessor casts its raw instance to the caller's element type;
 * the cast holds because every transformer only re-schedules and never changes items.
 */
package com.melmebex.hospitalads.common.model.http.scheduler;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.melmebex.hospitalads.common.model.http.api.HttpUrls;

public class FlowableSchedulers {

    private static final FlowableTransformer ioMainTransformer;
    private static final FlowableTransformer computationMainTransformer;
    private static final FlowableTransformer newThreadMainTransformer;
    private static final FlowableTransformer singleMainTransformer;
    private static final FlowableTransformer customMainTransformer;


    static {
        // subscribeOn sets the thread where the upstream is subscribed and emits, wherever it sits
        // in the chain. observeOn then hands each item, error and completion to the main thread
        // for the stages composed after it.
        ioMainTransformer = upstream -> upstream
                .subscribeOn(Schedulers.io())
                //MAIN THREAD
                .observeOn(AndroidSchedulers.mainThread());

        computationMainTransformer = upstream -> upstream
                .subscribeOn(Schedulers.computation())
                //MAIN THREAD
                .observeOn(AndroidSchedulers.mainThread());

        newThreadMainTransformer = upstream -> upstream
                .subscribeOn(Schedulers.newThread())
                //MAIN THREAD
                .observeOn(AndroidSchedulers.mainThread());

        singleMainTransformer = upstream -> upstream
                .subscribeOn(Schedulers.single())
                //MAIN THREAD
                .observeOn(AndroidSchedulers.mainThread());

        // Schedulers.from wraps HttpUrls.executor when this class initializes, so work runs on
        // whatever threads that executor supplies.
        customMainTransformer = upstream -> upstream
                .subscribeOn(Schedulers.from(HttpUrls.executor))
                //MAIN THREAD
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> FlowableTransformer<T,T> ioMain() {
        // Returns the same instance on every call, whatever T is, as in
        // upstream.compose(FlowableSchedulers.ioMain()).
        return (FlowableTransformer<T,T>) ioMainTransformer;
    }

    public static <T> FlowableTransformer<T,T> computationMain() {
        return (FlowableTransformer<T,T>) computationMainTransformer;
    }

    public static <T> FlowableTransformer<T,T> newThreadMain() {
        return (FlowableTransformer<T,T>) newThreadMainTransformer;
    }

    public static <T> FlowableTransformer<T,T> singleMain() {
        return (FlowableTransformer<T,T>) singleMainTransformer;
    }

    public static <T> FlowableTransformer<T,T> customMain() {
        return (FlowableTransformer<T,T>) customMainTransformer;
    }
}
