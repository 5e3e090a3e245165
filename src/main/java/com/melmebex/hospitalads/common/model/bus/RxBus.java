package com.melmebex.hospitalads.common.model.bus;

import b.a.f.g;
import b.a.k_2;
import b.a.l.c_2;
import b.a.l.d_2;

import com.melmebex.hospitalads.common.model.http.scheduler.FlowableSchedulers;

/**
 * 功能描述： RxBus 事件总线
 */
public class RxBus {

    private final c_2<Object> subject;

    private RxBus() {
        subject = d_2.U().ad();
    }

    /**
     * The holder class creates the bus only on the first getInstance call. Class initialisation
     * makes that happen exactly once across threads.
     */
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
        // All event types share this one subject, whoever posts them.
        subject.onNext(object);
    }

    public <T> k_2<T> toObservable(Class<T> eventType) {
        return subject.b(eventType);
    }

    /**
     * 注册事件
     *
     * @param type     事件类型
     * @param consumer Consumer
     * @param <T>      Event
     */
    public <T> b.a.c.c_2 subscribe(Class<T> type, g<T> consumer) {
        return subject.b(type).a(FlowableSchedulers.computationMain()).k(consumer);
    }

}
