/*
 * Subclasses name their presenter type; injection fills the presenter field, which stays null
 * until then.
 */
package com.melmebex.hospitalads.common.base;

import javax.inject.Inject;

/**
 * 一个拥有Presenter的Fragment基类
 */
public abstract class BaseFragment<T extends MvpPresenter> extends SimpleFragment {

    @Inject
    protected T presenter;
}
