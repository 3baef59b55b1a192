/*
 * Narrows the AbsSeekBar node to a SeekBar so that inflate can return the typed view.
 */
package com.amazon.gloria.proto;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.resources.Ids;

import org.json.JSONObject;

/**
 * Template node for a SeekBar, with the AbsSeekBar keys.
 */
public class ProtoSeekBar extends ProtoAbsSeekBar {
    public static final String TYPE = "SeekBar";
    public static final Class<? extends View> VIEW_CLASS = SeekBar.class;

    public ProtoSeekBar(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    protected Class<? extends View> getViewClass() {
        Class<? extends View> viewClass = super.getViewClass();
        // ProtoAbsSeekBar already yields SeekBar for non-seek-bar classes; this step also replaces
        // other AbsSeekBar subclasses, such as RatingBar, with SeekBar.
        return SeekBar.class.isAssignableFrom(viewClass) ? viewClass : SeekBar.class;
    }

    @Override
    public SeekBar inflate(Context context) {
        // The cast relies on getViewClass returning only SeekBar subclasses.
        return (SeekBar) super.inflate(context);
    }
}
