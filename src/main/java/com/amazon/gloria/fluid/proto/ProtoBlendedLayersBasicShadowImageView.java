/*
 * Prototype for the basic-shadow variant of the blended layers image view; it inherits the
 * parent's init and bind and changes only which widget class is constructed.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.BlendedLayersBasicShadowImageView;

import android.content.Context;
import android.widget.ImageView;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.fluid.R;
import com.amazon.gloria.resources.Ids;

import org.json.JSONObject;

/**
 * Blended layers basic shadow image view prototype
 */
public class ProtoBlendedLayersBasicShadowImageView extends ProtoBlendedLayersImageView {

    /** Type: {@value} */
    public static final String TYPE = "BlendedLayersBasicShadowImageView";

    /** View class: {@value} */
    public static final Class<? extends ImageView> VIEW_CLASS = BlendedLayersBasicShadowImageView.class;

    /**
     * Create proto
     *
     * @param template
     *            Template.
     * @param ids
     *            Ids mapping
     */
    public ProtoBlendedLayersBasicShadowImageView(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    /** {@inheritDoc} */
    @Override
    public BlendedLayersBasicShadowImageView inflate(Context context) {
        // The widget is always built in code, never from a layout, and the shared
        // f_blendedLayersImageViewStyle attribute supplies defaults only when no explicit style id
        // is set.
        return new BlendedLayersBasicShadowImageView(context, null,
                (mStyleResId == 0) ? R.attr.f_blendedLayersImageViewStyle : 0, mStyleResId);
    }
}
