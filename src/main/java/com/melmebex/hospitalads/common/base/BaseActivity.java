/*
 * Base activity that owns a presenter. During SimpleActivity's initData it asks the subclass to
 * inject itself, then attaches this activity as the presenter's view, and it detaches the view
 * again in onDestroy. Subclasses implement injectComponent and can build their graph with
 * buildActivityComponent, which joins the app-wide AppComponent with an ActivityModule for this
 * activity. The four StateView callbacks do nothing here.
 */
package com.melmebex.hospitalads.common.base;

import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.component.ActivityComponent;
import com.melmebex.hospitalads.common.component.ActivityComponentImpl;
import com.melmebex.hospitalads.common.inject.ActivityModule;
import com.melmebex.hospitalads.common.util.ActivityAnimUtils;

import javax.inject.Inject;

/**
 * 一个拥有Presenter的Activity基类
 * Activity 基类 、 初始化 、 Inject注入
 *
 */
public abstract class BaseActivity<T extends MvpPresenter> extends SimpleActivity implements StateView {

    @Inject
    protected T presenter;

    @Override
    protected void initData() {
        super.initData();
        // Injection must come before the null check below; if injectComponent leaves presenter
        // unset, no view is attached and onDestroy skips detaching.
        injectComponent();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    protected abstract void injectComponent();

    protected ActivityComponent buildActivityComponent() {
        // HospitalAdsAPP must already hold its AppComponent, because the builder's checkNotNull
        // throws a NullPointerException on null.
        return ActivityComponentImpl
                .builder()
                .appComponent(HospitalAdsAPP.get().getAppComponent())
                .activityModule(createActivityModule())
                .build();
    }

    protected ActivityModule createActivityModule() {
        return new ActivityModule(this);
    }

    @Override
    protected void onDestroy() {
        // For a BasePresenter, detaching also clears its subscriptions, so no callbacks reach this
        // activity once it is destroyed.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }


    @Override
    public void finish() {
        super.finish();
        playExitAnimation();
    }

    @Override
    protected void playExitAnimation() {
        ActivityAnimUtils.applyAnimation("right-in", this);
    }

    @Override
    public void stateMain() {
    }

    @Override
    public void stateError() {
    }

    @Override
    public void stateEmpty() {
    }

    @Override
    public void stateLoading() {
    }
}
