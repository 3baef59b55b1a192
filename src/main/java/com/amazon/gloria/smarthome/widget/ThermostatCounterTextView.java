/*
 * A counter text view that shows a float through a format string and steps it up or down between a
 * minimum and maximum, either clamping or wrapping at the ends. Limits, step, format and wrap come
 * from XML attributes and can be changed later; those setters only store values, so the text is
 * redrawn only by setValue, increment or decrement.
 */
package com.amazon.gloria.smarthome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.amazon.gloria.databinding.smarthome.R;

public class ThermostatCounterTextView extends IndeterminateTextView {
    private float mMinValue;
    private float mMaxValue;
    private String mFormat;
    private float mValue;
    private float mStep;
    private boolean mWrap;

    public ThermostatCounterTextView(Context context) {
        this(context, null);
    }

    public ThermostatCounterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThermostatCounterTextView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public ThermostatCounterTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Every constructor chains here and into IndeterminateTextView's four-argument
        // constructor, so the default pulse animator is always created.
        super(context, attrs, defStyle, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThermostatCounterTextView,
                defStyle, 0);
        mFormat = typedArray.getString(R.styleable.ThermostatCounterTextView_format);
        if (mFormat == null) {
            mFormat = "%.1f";
        }
        mMinValue = typedArray.getFloat(R.styleable.ThermostatCounterTextView_minValue, -Float.MAX_VALUE);
        mMaxValue = typedArray.getFloat(R.styleable.ThermostatCounterTextView_maxValue, Float.MAX_VALUE);
        mValue = typedArray.getFloat(R.styleable.ThermostatCounterTextView_value, 0);
        mStep = typedArray.getFloat(R.styleable.ThermostatCounterTextView_step, 1);
        mWrap = typedArray.getBoolean(R.styleable.ThermostatCounterTextView_wrap, false);
        setValue(mValue);
        setFocusable(true);
        typedArray.recycle();
    }

    public void setFormat(String format) {
        mFormat = format;
    }

    public void setMinValue(float minValue) {
        mMinValue = minValue;
    }

    public void setMaxValue(float maxValue){
        mMaxValue = maxValue;
    }

    public void setValue(float value){
        mValue = value;
        if (mFormat.contains("%d")) {
            // A format with %d gets the value truncated toward zero, e.g. 21.7 shows as 21;
            // String.format uses the default locale, so the decimal mark can differ.
            setText(String.format(mFormat, (int)mValue));
        } else {
            setText(String.format(mFormat, mValue));
        }

    }

    public float getValue() {
        return mValue;
    }
    public void setStep(float step){
        mStep = step;
    }

    public void setWrap(boolean wrap) {
        mWrap = wrap;
    }

    public void increment(){
        step(mStep);
    }

    public void decrement(){
        step(-mStep);
    }

    private void step(float step) {
        float newValue = mValue + step;
        if (mMinValue <= newValue && newValue <= mMaxValue) {
            setValue(newValue);
        } else if ((newValue < mMinValue && !mWrap) || (mMaxValue < newValue && mWrap)) {
            setValue(mMinValue);
        } else {
            setValue(mMaxValue);
        }
    }
}
