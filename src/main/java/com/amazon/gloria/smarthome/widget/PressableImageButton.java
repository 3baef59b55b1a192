package com.amazon.gloria.smarthome.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * Swaps between the pressed and default drawables on DOWN and on UP or CANCEL. Both are null until
 * set, and a null drawable shows no image.
 */
public class PressableImageButton extends ImageButton {

    private Drawable pressedDrawable;
    private Drawable defaultDrawable;

    public PressableImageButton(Context context) {
        this(context, null);
    }

    public PressableImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PressableImageButton(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public PressableImageButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * The drawables are swapped here, and the superclass handles the press and click. While
     * enabled, every event is consumed, so the whole gesture is received.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setImageDrawable(pressedDrawable);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setImageDrawable(defaultDrawable);
                invalidate();
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }

    public void setPressedDrawable(Drawable pressedDrawable) {
        this.pressedDrawable = pressedDrawable;
    }
}
