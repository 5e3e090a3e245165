/*
 * Connects NoticeDialog's six view fields to the views with matching ids under the given root, and
 * clears them again on unbind. Each lookup is required, so a layout missing one of these ids, or
 * holding one with the wrong view type, fails at bind time instead of leaving a null field.
 */
package com.melmebex.hospitalads.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmebex.hospitalads.R;

public class NoticeDialog_ViewBinding<T extends NoticeDialog> implements Unbinder {
  /**
   * Held only so unbind can clear its fields; null once unbind has run.
   */
  protected T target;

  @UiThread
  public NoticeDialog_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted name identifies the field in the error raised when the view is missing or of
    // another type.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.dialog_icon, "field 'mIcon'", ImageView.class);
    target.mMsg = Utils.findRequiredViewAsType(source, R.id.dialog_msg, "field 'mMsg'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.dialog_cancel, "field 'mCancel'", TextView.class);
    target.mReset = Utils.findRequiredViewAsType(source, R.id.dialog_reset, "field 'mReset'", TextView.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.dialog_error, "field 'mError'", LinearLayout.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.dialog_confirm, "field 'mConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mMsg = null;
    target.mCancel = null;
    target.mReset = null;
    target.mError = null;
    target.mConfirm = null;

    this.target = null;
  }
}
