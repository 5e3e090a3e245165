/*
 * Dagger module that offers the Activity a Fragment is attached to, read from
 * fragment.getActivity() when the binding is requested, under ServiceScope.
 */
package com.melmebex.hospitalads.common.inject;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.melmebex.hospitalads.common.scopes.ServiceScope;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {
    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }
    /**
     * getActivity() gives null while the fragment is not attached, and the matching factory
     * rejects that null.
     */
    @Provides @ServiceScope public Activity getActivity(){
        return fragment.getActivity();
    }

}
