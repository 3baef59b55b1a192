/*
 * Prototype for the desaturated variant of the blended layers image view; template reading and
 * layer binding come from the parent, and only the constructed widget differs.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.BlendedLayersDesaturatedImageView;

import android.content.Context;
import android.widget.ImageView;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.fluid.R;
import com.amazon.gloria.resources.Ids;

import org.json.JSONObject;

/**
 * Blended layers desaturated image view prototype
 */
public class ProtoBlendedLayersDesaturatedImageView extends ProtoBlendedLayersImageView {

    /** Type: {@value} */
    public static final String TYPE = "BlendedLayersDesaturatedImageView";

    /** View class: {@value} */
    public static final Class<? extends ImageView> VIEW_CLASS = BlendedLayersDesaturatedImageView.class;

    /**
     * Create proto
     *
     * @param template
     *            Template.
     * @param ids
     *            Ids mapping
     */
    public ProtoBlendedLayersDesaturatedImageView(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    /** {@inheritDoc} */
    @Override
    public BlendedLayersDesaturatedImageView inflate(Context context) {
        // The view is constructed directly; a zero mStyleResId selects the theme's
        // f_blendedLayersImageViewStyle, otherwise the attribute is 0 and the explicit style
        // resource is used.
        return new BlendedLayersDesaturatedImageView(context, null,
                (mStyleResId == 0) ? R.attr.f_blendedLayersImageViewStyle : 0, mStyleResId);
    }
}
