/*
 * A CountDownTimer that drives one TextView. Each tick disables the view and writes the remaining
 * whole seconds; onFinish restores the retry label and enables the view again. Nothing happens
 * until start() is called on the instance.
 */
package com.obvotix.egghome.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Resend countdown on a code button: disabled and showing "59秒后重发" while it runs, enabled
 * with "重新获取" when it ends.
 */
public class CountDownTimerUtil extends CountDownTimer {

    private final TextView mView;

    public CountDownTimerUtil(TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mView = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mView.setEnabled(false);
        // Rounds up, so the first tick (just under 60000 ms) shows 60.
        mView.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        mView.setText("重新获取");
        mView.setEnabled(true);
    }
}
