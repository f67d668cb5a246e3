/*
 * Cycles a list of strings through a TextSwitcher. startAutoScroll posts the next Runnable on a
 * main-looper handler. That Runnable advances a wrapping index, sets the text (animated by the
 * translations from setAnimTime) and reposts itself after stillTime. setTextList only swaps the
 * list and rewinds the index, so the new lines appear at the next tick. stopAutoScroll removes the
 * pending Runnable, and an empty list also ends the loop.
 */
package com.elvetor.boxunparking.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line banner that scrolls through its lines upwards: each line stays for the still time, then
 * the next one slides in from below.
 */
public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final List<String> textList = new ArrayList<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at -1 so the first tick lands on 0, since (-1 + 1) % size = 0.
     */
    private int index = -1;
    /**
     * Milliseconds each line stays. It is read at each repost, so a change applies from the next
     * line.
     */
    private long stillTime = 3000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (textList.isEmpty()) {
                // Returning without reposting stops the cycle; startAutoScroll must run again
                // after a non-empty list is set.
                return;
            }
            // Wraps to the start: with 3 lines, index 2 becomes (2 + 1) % 3 = 0. The modulo also
            // keeps the index in range after a shorter list replaces a longer one.
            index = (index + 1) % textList.size();
            setText(textList.get(index));
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TextSwitcher builds its two child views from makeView when the factory is set, so both
        // exist from here on.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextColor(Color.BLACK);
        return view;
    }

    /**
     * Text size in sp, padding in px and colour of both line views.
     */
    public void setText(float textSize, int padding, int textColor) {
        // Only the two views already built by makeView are changed.
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(textColor);
        }
    }

    public void setTextList(List<String> list) {
        textList.clear();
        textList.addAll(list);
        // Rewinding makes the next tick show the new first line.
        index = -1;
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long animDuration) {
        // The incoming line starts one full own height below its place and slides up to it.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        setInAnimation(in);
        // The outgoing line slides from its place to one own height above, so both lines move up
        // together.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setOutAnimation(out);
    }

    /**
     * Shows the first line now and moves on after each still time.
     */
    public void startAutoScroll() {
        // Removing first keeps a second start from running two loops at once, which would halve
        // the interval.
        handler.removeCallbacks(next);
        handler.post(next);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(next);
    }
}
