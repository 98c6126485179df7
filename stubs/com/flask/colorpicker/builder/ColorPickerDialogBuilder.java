/* Stand-in for the colour picker library's dialog builder: an AlertDialog around a ColorPickerView. */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder mBuilder;
    private final Context mContext;
    private int mDensity = 8;
    private OnColorSelectedListener mSelectedListener;
    private int mPositiveText;
    private ColorPickerClickListener mPositiveListener;

    private ColorPickerDialogBuilder(Context context) {
        mContext = context;
        mBuilder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(int title) {
        mBuilder.setTitle(title);
        return this;
    }

    /** The flower wheel is the one kind this stand-in draws. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // The argument is ignored here; the library's builder uses it to choose the wheel
        // renderer.
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        mDensity = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        mSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int text, ColorPickerClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        final ColorPickerView picker = new ColorPickerView(mContext, mDensity);
        picker.setOnColorSelectedListener(mSelectedListener);
        mBuilder.setView(picker);
        if (mPositiveListener != null) {
            mBuilder.setPositiveButton(mPositiveText, (dialog, which) -> {
                Integer[] allColors = new Integer[mDensity];
                for (int i = 0; i < mDensity; i++) allColors[i] = picker.getColor(i);
                mPositiveListener.onClick(dialog, picker.getSelectedColor(), allColors);
            });
        }
        return mBuilder.create();
    }
}
