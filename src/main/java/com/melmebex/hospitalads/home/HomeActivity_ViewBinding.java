/*
 * Binds the activity's HomeSwitch and clock TextView from the root view by id, failing if either
 * is missing or of the wrong type; unbind clears them again.
 */
package com.melmebex.hospitalads.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmebex.hospitalads.R;
import com.melmebex.hospitalads.common.widget.HomeSwitch;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.home_switch, "field 'mSwitch'", HomeSwitch.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.home_time, "field 'mTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwitch = null;
    target.mTime = null;

    this.target = null;
  }
}
