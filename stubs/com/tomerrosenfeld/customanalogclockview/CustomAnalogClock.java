/*
 * Stand-in for the analog clock view library: draws the face and the hour and minute hand
 * drawables turned to the current time, and redraws every second while auto-update is on.
 */
package com.tomerrosenfeld.customanalogclockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

public class CustomAnalogClock extends View {
    private Drawable mFace, mHour, mMinute;
    private boolean mIs24, mHourOnTop, mAutoUpdate;
    private float mScale = 1f;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (mAutoUpdate) postDelayed(this, 1000L);
        }
    };

    public CustomAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** alpha is how far the face is faded: 0 leaves it opaque. */
    public void init(Context context, int faceRes, int hourRes, int minuteRes, int alpha, boolean is24, boolean hourOnTop) {
        mFace = ContextCompat.getDrawable(context, faceRes);
        mHour = ContextCompat.getDrawable(context, hourRes);
        mMinute = ContextCompat.getDrawable(context, minuteRes);
        mFace.setAlpha(255 - alpha);
        mIs24 = is24;
        mHourOnTop = hourOnTop;
        invalidate();
    }

    public void setScale(float scale) {
        mScale = scale;
        invalidate();
    }

    public void setAutoUpdate(boolean autoUpdate) {
        mAutoUpdate = autoUpdate;
        removeCallbacks(mTicker);
        if (autoUpdate) post(mTicker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTicker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mFace == null) return;
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.MINUTE);
        float hours = (mIs24 ? now.get(Calendar.HOUR_OF_DAY) : now.get(Calendar.HOUR)) + minutes / 60f;
        float hourAngle = hours * 360f / (mIs24 ? 24 : 12);
        float minuteAngle = minutes * 6f;

        int size = (int) (Math.min(getWidth(), getHeight()) / 1.5f * mScale);
        int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        mFace.setBounds(left, top, left + size, top + size);
        mFace.draw(canvas);
        if (mHourOnTop) {
            drawHand(canvas, mMinute, minuteAngle, left, top, size);
            drawHand(canvas, mHour, hourAngle, left, top, size);
        } else {
            drawHand(canvas, mHour, hourAngle, left, top, size);
            drawHand(canvas, mMinute, minuteAngle, left, top, size);
        }
    }

    private void drawHand(Canvas canvas, Drawable hand, float angle, int left, int top, int size) {
        canvas.save();
        canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
        hand.setBounds(left, top, left + size, top + size);
        hand.draw(canvas);
        canvas.restore();
    }
}
