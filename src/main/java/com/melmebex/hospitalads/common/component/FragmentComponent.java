package com.melmebex.hospitalads.common.component;

import android.app.Activity;

import com.melmebex.hospitalads.common.inject.FragmentModule;
import com.melmebex.hospitalads.common.scopes.ServiceScope;

/**
 * Exposes only the host Activity, which FragmentModule provides.
 */
@a.d_2(a = FragmentModule.class, b = AppComponent.class)
@ServiceScope
public interface FragmentComponent {

    Activity getActivity();

}
