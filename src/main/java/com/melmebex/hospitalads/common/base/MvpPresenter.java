/*
 * Contract for presenters that are bound to a StateView and later released.
 */
package com.melmebex.hospitalads.common.base;

public interface MvpPresenter<T extends StateView> {

    void attachView(T view);

    void detachView();

}
