/*
 * Process-wide event bus. Every posted object goes into one serialized publish processor, and
 * subscribers filter that stream by class. A publish processor replays nothing, so a subscriber
 * only receives events posted after it subscribes.
 */
package com.melmebex.hospitalads.common.model.bus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import com.melmebex.hospitalads.common.model.http.scheduler.FlowableSchedulers;

/**
 * 功能描述： RxBus 事件总线
 */
public class RxBus {

    private final FlowableProcessor<Object> subject;

    private RxBus() {
        // toSerialized lets post be called from several threads at once without breaking the
        // onNext ordering rules.
        subject = PublishProcessor.create().toSerialized();
    }

    private static class SingletonHolder {
        private static final RxBus INSTANCE = new RxBus();
    }

    public static RxBus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 发送事件
     *
     * @param object 事件
     */
    public void post(Object object) {
        subject.onNext(object);
    }

    /**
     * Unlike subscribe, adds no schedulers, so events arrive on the thread that posted them.
     */
    public <T> Flowable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    /**
     * 注册事件
     *
     * @param type     事件类型
     * @param consumer Consumer
     * @param <T>      Event
     */
    public <T> Disposable subscribe(Class<T> type, Consumer<T> consumer) {
        // ofType also passes subclasses of the type. The caller owns the Disposable and must
        // dispose it to stop receiving.
        return subject.ofType(type).compose(FlowableSchedulers.computationMain()).subscribe(consumer);
    }

}
