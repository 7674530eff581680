package com.ixleria.android.ucenter;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;

/**
 * A screen that sends a verification code: after a code is sent, the get-code view gives way to a
 * 60-second countdown, and comes back when it ends.
 */
public abstract class AbsSendCodeActivity extends BaseActivity {

    private CountDownTimer countDownTimer;

    public void startCountDownTimer(final TextView countDownView, final TextView getCodeView) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getCodeView.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownView.setText(getString(R.string.count_down, String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                countDownView.setVisibility(View.GONE);
                getCodeView.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.onTick(60 * 1000);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
