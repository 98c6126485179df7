/*
 * Stand-in for the colour picker library's view: `density` colour cells around the hue circle,
 * drawn as a ring of dots (the flower wheel); a tap picks the nearest cell.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mDensity;
    private int mSelected = 0;
    private OnColorSelectedListener mListener;

    public ColorPickerView(Context context, int density) {
        super(context);
        mDensity = density;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        mListener = listener;
    }

    /** The colour of cell i: hues spread evenly around the circle. */
    public int getColor(int i) {
        // Saturation and value are always 1, so there are no paler cells as on the library's
        // flower wheel.
        return Color.HSVToColor(new float[]{360f * i / mDensity, 1f, 1f});
    }

    public int getSelectedColor() {
        return getColor(mSelected);
    }

    private float ringRadius() {
        return Math.min(getWidth(), getHeight()) * 0.4f;
    }

    private float cellX(int i) {
        return getWidth() / 2f + ringRadius() * (float) Math.cos(2 * Math.PI * i / mDensity);
    }

    private float cellY(int i) {
        return getHeight() / 2f + ringRadius() * (float) Math.sin(2 * Math.PI * i / mDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellRadius = ringRadius() * (float) Math.sin(Math.PI / mDensity);
        for (int i = 0; i < mDensity; i++) {
            mPaint.setColor(getColor(i));
            canvas.drawCircle(cellX(i), cellY(i), i == mSelected ? cellRadius : cellRadius * 0.7f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        int nearest = 0;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < mDensity; i++) {
            float dx = event.getX() - cellX(i), dy = event.getY() - cellY(i);
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = i;
            }
        }
        mSelected = nearest;
        invalidate();
        if (mListener != null) mListener.onColorSelected(getSelectedColor());
        return true;
    }
}
