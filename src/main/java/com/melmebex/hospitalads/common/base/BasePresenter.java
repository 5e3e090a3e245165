/*
 * Base presenter that keeps the attached view and a lazily created CompositeDisposable.
 * Subscriptions added through addDisposable or subscribeEvent, including RxBus event
 * subscriptions, are disposed in detachView together with the view reference.
 */
package com.melmebex.hospitalads.common.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.melmebex.hospitalads.common.model.bus.RxBus;

/**
 * BasePersenter基类
 *
 */
public class BasePresenter<T extends StateView> implements MvpPresenter<T> {

    protected T view;
    protected CompositeDisposable disposables;

    protected void clearDisposables() {
        if (disposables != null) {
            // clear, unlike dispose, disposes the current subscriptions but keeps the container
            // usable, so the presenter can be attached again and add new ones.
            disposables.clear();
        }
    }

    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    protected <U> void subscribeEvent(Class<U> eventType, Consumer<U> action) {
        // Created on first use, as in addDisposable, so subclasses need no setup before
        // subscribing.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(RxBus.getInstance().subscribe(eventType, action));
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
