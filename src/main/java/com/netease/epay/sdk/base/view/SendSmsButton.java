/*
 * A button that disables itself for sixty seconds after a code request and updates its label every
 * second from a CountDownTimer. Only one timer is kept at a time. The timer is cancelled on reset
 * and when the view leaves its window.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

/**
 * "Get code" button: a click asks the listener to send a code and starts a 60 s countdown during
 * which the button is disabled; reset() ends the countdown (e.g. when the send failed).
 */
public class SendSmsButton extends AppCompatButton implements View.OnClickListener {
    public interface Listener {
        void sendVerificationCode();
    }

    public Listener listener;
    public CountDownTimer timer;
    /** Whether a code was asked for on this page. */
    public boolean smsSent;

    public SendSmsButton(Context context) {
        this(context, null);
    }

    public SendSmsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("获取验证码");
        setOnClickListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        startCountdown(true);
    }

    /** Starts the countdown; with send the listener is asked for a new code first. */
    public void startCountdown(boolean send) {
        if (send && listener != null) {
            listener.sendVerificationCode();
            // smsSent is set only when a listener exists to send the code. A countdown started
            // without send leaves it as it was.
            smsSent = true;
        }
        // Cancelling the old timer first stops two timers from rewriting the label at the same
        // time.
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        timer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds, so 42700 ms left displays 42.
                setText((millisUntilFinished / 1000L) + "秒后重发");
            }

            @Override
            public void onFinish() {
                reset();
            }
        }.start();
    }

    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setEnabled(true);
        // After a reset, the label shows the retry text rather than the initial one.
        setText("重新获取");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops later ticks and onFinish from touching a detached view.
        if (timer != null) {
            timer.cancel();
        }
    }
}
