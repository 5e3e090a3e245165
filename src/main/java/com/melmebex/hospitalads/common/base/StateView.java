/*
 * Callbacks a view implements to show its main, error, empty or loading state.
 */
package com.melmebex.hospitalads.common.base;

/**
 * 界面状态
 *
 */
public interface StateView {

    void stateMain();

    void stateError();

    void stateEmpty();

    void stateLoading();
}
