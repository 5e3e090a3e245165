/*
 * Fragment base that inflates getLayoutId and binds views with ButterKnife once the view exists.
 * It defers initData and lazyInit to the fragmentation library's onLazyInitView callback and sets
 * viewInited first, so subclasses can tell whether lazy setup has run. The host is kept both as an
 * Activity and as a Context from onAttach.
 */
package com.melmebex.hospitalads.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 懒加载Fragment
 *
 */
public abstract class SimpleFragment extends SupportFragment {

    protected Activity activity;
    protected Context context;
    protected View rootView;
    private Unbinder unbinder;
    /**
     * Becomes true in onLazyInitView and is never reset in this class, not even when the view is
     * destroyed.
     */
    protected boolean viewInited = false;

    @Override
    public void onAttach(Context context) {
        // The cast assumes the host context is an Activity; any other context type throws a
        // ClassCastException here.
        activity = (Activity) context;
        this.context = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(),null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /** Inject View*/
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Set before initData, so code in initData or lazyInit already sees the view as
        // initialised.
        viewInited = true;
        initData();
        lazyInit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onViewCreated for this view.
        unbinder.unbind();
    }


    /** Init Data */
    protected abstract void initData();


    /** Lazy Load*/
    protected void lazyInit() {
    }

    /** Get Layout ID*/
    protected abstract int getLayoutId();
}
