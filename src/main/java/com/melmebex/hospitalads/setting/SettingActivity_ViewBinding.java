/*
 * Connects the settings layout to SettingActivity's view fields. The constructor looks up each id
 * in the given root view, checks its type and writes it into the activity, and unbind clears the
 * fields again. Utils.findRequiredViewAsType throws when an id is missing or the view has the
 * wrong type, and names the quoted field in the message, so a layout that drops a view fails at
 * binding time rather than on first use.
 */
package com.melmebex.hospitalads.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmebex.hospitalads.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    /**
     * Null after unbind; this is how a second unbind is detected.
     */
    protected T target;

    @UiThread
    public SettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mIcHome = Utils.findRequiredViewAsType(source, R.id.home, "field 'mIcHome'", ImageView.class);
        target.mIcSetting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'mIcSetting'", TextView.class);
        target.mMakeFile = Utils.findRequiredViewAsType(source, R.id.setting_make_file, "field 'mMakeFile'", TextView.class);
        target.mFilePath = Utils.findRequiredViewAsType(source, R.id.setting_file_path, "field 'mFilePath'", EditText.class);
        target.mNoNet = Utils.findRequiredViewAsType(source, R.id.setting_no_net, "field 'mNoNet'", LinearLayout.class);
        target.mInputHospitalNo = Utils.findRequiredViewAsType(source, R.id.setting_input_hospital_no, "field 'mInputHospitalNo'", EditText.class);
        target.mInputDeviceNo = Utils.findRequiredViewAsType(source, R.id.setting_input_device_no, "field 'mInputDeviceNo'", EditText.class);
        target.mInputCorpNo = Utils.findRequiredViewAsType(source, R.id.setting_input_corp_no, "field 'mInputCorpNo'", EditText.class);
        target.mInputGatewayUrl = Utils.findRequiredViewAsType(source, R.id.setting_input_gateway_url, "field 'mInputGatewayUrl'", EditText.class);
        target.mNet = Utils.findRequiredViewAsType(source, R.id.setting_net, "field 'mNet'", LinearLayout.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.setting_cancel, "field 'mCancel'", TextView.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.setting_confirm, "field 'mConfirm'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIcHome = null;
        target.mIcSetting = null;
        target.mMakeFile = null;
        target.mFilePath = null;
        target.mNoNet = null;
        target.mInputHospitalNo = null;
        target.mInputDeviceNo = null;
        target.mInputCorpNo = null;
        target.mInputGatewayUrl = null;
        target.mNet = null;
        target.mCancel = null;
        target.mConfirm = null;

        this.target = null;
    }
}
