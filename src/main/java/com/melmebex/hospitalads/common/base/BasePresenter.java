package com.melmebex.hospitalads.common.base;

import b.a.c.b_2;
import b.a.c.c_2;
import b.a.f.g;

import com.melmebex.hospitalads.common.model.bus.RxBus;

/**
 * BasePersenter基类
 *
 */
public class BasePresenter<T extends StateView> implements MvpPresenter<T> {

    protected T view;
    protected b_2 disposables;

    /**
     * Does nothing when nothing was ever added.
     */
    protected void clearDisposables() {
        if (disposables != null) {
            disposables.a();
        }
    }

    /**
     * The container is created on first use, so presenters with no subscriptions never allocate
     * one.
     */
    protected void addDisposable(c_2 disposable) {
        if (disposables == null) {
            disposables = new b_2();
        }
        disposables.a(disposable);
    }

    /**
     * Keeps the RxBus subscription in the same container that clearDisposables acts on, so
     * detachView covers it.
     */
    protected <U> void subscribeEvent(Class<U> eventType, g<U> action) {
        if (disposables == null) {
            disposables = new b_2();
        }
        disposables.a(RxBus.getInstance().subscribe(eventType, action));
    }

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        clearDisposables();
    }
}
