/*
 * TextView subclass adding no behaviour; every constructor chains to the four-argument one, so a
 * view built without a style attribute gets defStyle 0 rather than the theme's textViewStyle.
 */
package com.amazon.gloria.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SmartHomeTextView extends TextView {
    public SmartHomeTextView(Context context) {
        this(context, null);
    }

    public SmartHomeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartHomeTextView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public SmartHomeTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
}
