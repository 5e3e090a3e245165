/*
 * Base activity that sets the layout from getLayoutId and binds views with ButterKnife. It then
 * runs initData, initWidget and initListener in that order, and registers itself with
 * HospitalAdsAPP between the first two. onDestroy removes the registration and releases the view
 * bindings, and finish plays an exit animation.
 */
package com.melmebex.hospitalads.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.util.ActivityAnimUtils;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Activity 基类
 *
 */
public abstract class SimpleActivity extends SupportActivity {

    private Unbinder unbinder;
    protected Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because before it the layout's views do not exist.
        unbinder = ButterKnife.bind(this);
        activity = this;
        // Runs before initWidget, so in BaseActivity the presenter is injected and attached before
        // any widget setup uses it.
        initData();
        HospitalAdsAPP.get().addActivity(this);
        initWidget();
        initListener();
    }


    protected void initToolbar(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        this.setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was set as the action bar on
        // the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow goes through the fragmentation library's back handling, so
                // it behaves the same as the system back key.
                onBackPressedSupport();
            }
        });
    }

    protected void initData() {}

    protected void initListener() {}

    protected abstract void initWidget();

    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HospitalAdsAPP.get().removeActivity(this);
        // Unbinding comes after the app registration is removed; unbinder was set in onCreate.
        unbinder.unbind();
    }

    @Override
    public void finish() {
        super.finish();
        playExitAnimation();
    }

    protected void playExitAnimation() {
        ActivityAnimUtils.applyAnimation("right-in", this);
    }
}
