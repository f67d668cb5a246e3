package com.elvetor.boxunparking.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * The SMS code button of the older screens: a tap first goes to the screen's own click listener,
 * which sets the countdown length (0 when no code is asked for), then the button counts down that
 * long, disabled and showing "<seconds><textAfter>", and shows textBefore again at the end.
 */
public class TimeButton extends Button implements View.OnClickListener {
    private long lenght = 60 * 1000;
    private String textAfter = "秒后重新获取";
    private String textBefore = "发送验证码";
    private OnClickListener listener;
    private CountDownTimer timer;

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        if (lenght > 0) {
            setEnabled(false);
            timer = new CountDownTimer(lenght, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setText(millisUntilFinished / 1000 + textAfter);
                }

                @Override
                public void onFinish() {
                    stop();
                }
            }.start();
        }
    }

    /**
     * Shows the label of a button that is not counting.
     */
    public void onCreate(Bundle savedInstanceState) {
        setText(textBefore);
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        if (timer == null) {
            setText(textBefore);
        }
        return this;
    }

    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    private void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setEnabled(true);
        setText(textBefore);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
