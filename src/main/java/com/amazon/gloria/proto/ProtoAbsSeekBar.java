/*
 * Describes a seek bar node. init reads the ProgressBar keys through super, then the thumb
 * drawable and the key increment, and bind applies the ProgressBar values before these two. Each
 * bind sets only properties that are present in the template and ready for the given data, so any
 * others keep the view's current values.
 */
package com.amazon.gloria.proto;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.DrawableProperty;
import com.amazon.gloria.property.IntegerProperty;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template node for an AbsSeekBar, with the ProgressBar keys plus "thumb" and
 * "keyProgressIncrement".
 */
public class ProtoAbsSeekBar extends ProtoProgressBar {
    public static final String TYPE = "AbsSeekBar";
    public static final Class<? extends View> VIEW_CLASS = AbsSeekBar.class;

    private DrawableProperty mThumb;
    private IntegerProperty mKeyProgressIncrement;

    public ProtoAbsSeekBar(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    protected Class<? extends View> getViewClass() {
        // AbsSeekBar is abstract; SeekBar is the concrete class created for it.
        Class<? extends View> viewClass = super.getViewClass();
        // Example: a ProgressBar or the abstract AbsSeekBar itself coming from the parent becomes
        // SeekBar, while a concrete AbsSeekBar subclass is kept.
        return AbsSeekBar.class.isAssignableFrom(viewClass) && viewClass != AbsSeekBar.class
                ? viewClass : SeekBar.class;
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mThumb = DrawableProperty.create(mTemplate, "thumb");
        mKeyProgressIncrement = IntegerProperty.create(mTemplate, "keyProgressIncrement");
    }

    @Override
    public AbsSeekBar inflate(Context context) {
        // The cast assumes the parent inflates getViewClass, which here is always an AbsSeekBar
        // subclass.
        return (AbsSeekBar) super.inflate(context);
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);
        if (view instanceof AbsSeekBar) {
            AbsSeekBar seekBar = (AbsSeekBar) view;
            if (ready(mThumb, data)) {
                DrawableProperty.Value thumb = mThumb.get(data, mAttributes);
                // A null drawable value clears the thumb instead of leaving the old one.
                seekBar.setThumb(thumb != null ? thumb.toDrawable(seekBar.getContext()) : null);
            }
            if (ready(mKeyProgressIncrement, data)) {
                // A non-numeric value arrives here as 0 from IntegerProperty.
                seekBar.setKeyProgressIncrement(mKeyProgressIncrement.get(data, mAttributes));
            }
        }
    }
}
