/*
 * Narrows the ImageView node to an ImageButton: the view class is coerced, and inflate returns the
 * typed view.
 */
package com.amazon.gloria.proto;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.resources.Ids;

import org.json.JSONObject;

/**
 * Template node for an ImageButton, with the ImageView keys.
 */
public class ProtoImageButton extends ProtoImageView {
    public static final String TYPE = "ImageButton";
    public static final Class<? extends ImageButton> VIEW_CLASS = ImageButton.class;

    public ProtoImageButton(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    protected Class<? extends View> getViewClass() {
        Class<? extends View> viewClass = super.getViewClass();
        // Runs after ProtoImageView's coercion, so an override ImageView class that is not an
        // ImageButton is replaced by ImageButton here.
        return ImageButton.class.isAssignableFrom(viewClass) ? viewClass : ImageButton.class;
    }

    @Override
    public ImageButton inflate(Context context) {
        // The cast relies on getViewClass returning only ImageButton subclasses.
        return (ImageButton) super.inflate(context);
    }
}
