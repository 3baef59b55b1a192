package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.BlendedLayersLandingPageImageView;

import android.content.Context;
import android.widget.ImageView;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.fluid.R;
import com.amazon.gloria.resources.Ids;

import org.json.JSONObject;

/**
 * Blended layers landing page image view prototype
 */
public class ProtoBlendedLayersLandingPageImageView extends ProtoBlendedLayersImageView {

    /** Type: {@value} */
    public static final String TYPE = "BlendedLayersLandingPageImageView";

    /** View class: {@value} */
    public static final Class<? extends ImageView> VIEW_CLASS = BlendedLayersLandingPageImageView.class;

    /**
     * Create proto
     *
     * @param template
     *            Template.
     * @param ids
     *            Ids mapping
     */
    public ProtoBlendedLayersLandingPageImageView(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    /** {@inheritDoc} */
    @Override
    public BlendedLayersLandingPageImageView inflate(Context context) {
        // The landing-page variant uses the shared f_blendedLayersImageViewStyle default when
        // mStyleResId is 0, and defStyleAttr 0 otherwise. All layered properties are read and
        // bound by the inherited init and bind.
        return new BlendedLayersLandingPageImageView(context, null,
                (mStyleResId == 0) ? R.attr.f_blendedLayersImageViewStyle : 0, mStyleResId);
    }
}
