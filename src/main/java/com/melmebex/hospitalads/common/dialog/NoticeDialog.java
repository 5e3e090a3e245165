/*
 * A modal notice configured by chaining the setters before show(). On first show onCreate inflates
 * the layout and applies the stored icon, message and button mode, so setter calls made later do
 * not reach the views. In confirm mode a single confirm button is shown, and a 30-second countdown
 * relabels it every second and confirms by itself when time runs out. Any other mode shows the
 * cancel/reset row instead. Every button and the timer dismiss the dialog first and then report to
 * the optional listener.
 */
package com.melmebex.hospitalads.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmebex.hospitalads.R;

public class NoticeDialog extends AlertDialog {

    /**
     * Values for setButtonMode; buttonMode starts at 0, so a dialog whose mode was never set
     * behaves as TYPE_ERROR.
     */
    public static final int TYPE_ERROR = 0x00;
    public static final int TYPE_CONFIRM = 0x01;
    /**
     * Filled by ButterKnife.bind in onCreate; every view field is null until the dialog is first
     * shown.
     */
    @BindView(R.id.dialog_icon)
    ImageView mIcon;
    @BindView(R.id.dialog_msg)
    TextView mMsg;
    @BindView(R.id.dialog_cancel)
    TextView mCancel;
    @BindView(R.id.dialog_reset)
    TextView mReset;
    @BindView(R.id.dialog_error)
    LinearLayout mError;
    @BindView(R.id.dialog_confirm)
    TextView mConfirm;

    /**
     * Resource ids kept by the setters and read only in onCreate; each stays 0 if its setter is
     * never called.
     */
    private int iconRes;
    private int messageRes;
    private int buttonMode;

    private NoticeListener listener;
    /**
     * Created in onCreate, so it is null before the first show; show and dismiss both check for
     * that.
     */
    private ConfirmCountdown countdown;

    public NoticeDialog(@NonNull Context context) {
        this(context, R.style.DialogTheme);
    }

    public NoticeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        ButterKnife.bind(this);
        mIcon.setImageResource(iconRes);
        mMsg.setText(messageRes);
        // Only TYPE_CONFIRM is matched; any other value, including an unset one, falls to the
        // error layout.
        if (buttonMode == TYPE_CONFIRM) {
            mConfirm.setVisibility(View.VISIBLE);
            mError.setVisibility(View.GONE);
        } else {
            mConfirm.setVisibility(View.GONE);
            mError.setVisibility(View.VISIBLE);
        }

        countdown = new ConfirmCountdown();

        mCancel.setOnClickListener(v -> {
            // Dismiss runs before the listener, so the countdown is already cancelled and cannot
            // fire a confirm after a cancel, reset or manual confirm.
            dismiss();
            if (listener != null) listener.onCancel(this);
        });

        mReset.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onReset(this);
        });

        mConfirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onConfirm(this);
        });
    }

    @Override
    public void show() {
        super.show();
        // super.show() must come first so the countdown has been created by then. Each show
        // restarts the full 30 seconds; the error mode has no confirm button and waits for the user.
        if (countdown != null && buttonMode == TYPE_CONFIRM) countdown.start();
    }

    @Override
    public void dismiss() {
        // Stops the timer on every close path, including the buttons and the timer's own onFinish.
        if (countdown != null) countdown.cancel();
        super.dismiss();

    }

    public NoticeDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public NoticeDialog setMessageRes(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public NoticeDialog setButtonMode(int mode) {
        this.buttonMode = mode;
        return this;
    }

    public NoticeDialog setListener(NoticeListener listener) {
        this.listener = listener;
        return this;
    }

    public interface NoticeListener {
        void onCancel(NoticeDialog dialog);

        void onReset(NoticeDialog dialog);

        void onConfirm(NoticeDialog dialog);
    }

    // 30 秒后自动确认
    private class ConfirmCountdown extends CountDownTimer {

        static final String FORMAT = "确定(%s秒)";

        ConfirmCountdown() {
            // 30 000 ms in total, with a tick every 1 000 ms.
            super(30 * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds, e.g. 29 400 ms left shows 29 in the label.
            String text = String.format(FORMAT, String.valueOf((int) (millisUntilFinished / 1000)));
            mConfirm.setText(text);
        }

        @Override
        public void onFinish() {
            // Uses the dialog's dismiss, which also cancels this timer, then reports a confirm
            // exactly as the button would.
            dismiss();
            if (listener != null) listener.onConfirm(NoticeDialog.this);
        }
    }
}
