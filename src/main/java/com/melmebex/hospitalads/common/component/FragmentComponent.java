/*
 * Dagger component in ServiceScope that depends on AppComponent and exposes only the Activity
 * supplied by FragmentModule.
 */
package com.melmebex.hospitalads.common.component;

import android.app.Activity;

import dagger.Component;

import com.melmebex.hospitalads.common.inject.FragmentModule;
import com.melmebex.hospitalads.common.scopes.ServiceScope;

@Component(modules = FragmentModule.class, dependencies = AppComponent.class)
@ServiceScope
public interface FragmentComponent {

    Activity getActivity();

}
