/*
 * Prototype for a layered image widget. init reads seven layer property descriptors from the JSON
 * template, inflate constructs the widget in code, and bind applies the base image view bindings
 * before pushing each layer setting from the data into the view. The descriptors are assigned only
 * in init, so init has to run before bind. Subclasses reuse both and change only the constructed
 * widget class.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.BlendedLayersImageView;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.fluid.R;
import com.amazon.gloria.property.BooleanProperty;
import com.amazon.gloria.property.ColorProperty;
import com.amazon.gloria.property.FloatProperty;
import com.amazon.gloria.property.ResourceIdProperty;
import com.amazon.gloria.proto.ProtoImageView;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blended layers image view prototype
 */
public class ProtoBlendedLayersImageView extends ProtoImageView {

    /** Type: {@value} */
    public static final String TYPE = "BlendedLayersImageView";

    /** View class: {@value} */
    public static final Class<? extends ImageView> VIEW_CLASS = BlendedLayersImageView.class;

    /**
     * Template-driven descriptors for the base color, the three layer bitmaps, the two layer
     * alphas and the appear-animation flag; each one is resolved against the bound data and
     * attributes at bind time.
     */
    private ColorProperty mBaseLayerColor;
    private ResourceIdProperty mIllustrationBitmapId;
    private ResourceIdProperty mShadowBitmapId;
    private ResourceIdProperty mNoiseBitmapId;
    private FloatProperty mShadowLayerAlpha;
    private FloatProperty mNoiseLayerAlpha;
    private BooleanProperty mAppearAnimationEnabled;

    /**
     * Create proto
     *
     * @param template
     *            Template.
     * @param ids
     *            Ids mapping
     */
    public ProtoBlendedLayersImageView(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    /** {@inheritDoc} */
    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        // Each string is a template key; for example, the "shadowLayerAlpha" entry becomes the
        // descriptor that bind later passes to setShadowLayerAlpha.
        mBaseLayerColor = ColorProperty.create(mTemplate, "baseLayerColor");
        mIllustrationBitmapId = ResourceIdProperty.create(mTemplate, "illustrationBitmap");
        mShadowBitmapId = ResourceIdProperty.create(mTemplate, "shadowBitmap");
        mNoiseBitmapId = ResourceIdProperty.create(mTemplate, "noiseBitmap");
        mShadowLayerAlpha = FloatProperty.create(mTemplate, "shadowLayerAlpha");
        mNoiseLayerAlpha = FloatProperty.create(mTemplate, "noiseLayerAlpha");
        mAppearAnimationEnabled = BooleanProperty.create(mTemplate, "appearAnimationEnabled");
    }

    /** {@inheritDoc} */
    @Override
    public BlendedLayersImageView inflate(Context context) {
        // With no style id, the theme attribute f_blendedLayersImageViewStyle provides the
        // defaults; with one, the attribute is 0, so the explicit style resource is used instead.
        return new BlendedLayersImageView(context, null,
                (mStyleResId == 0) ? R.attr.f_blendedLayersImageViewStyle : 0, mStyleResId);
    }

    /** {@inheritDoc} */
    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);

        // Views of any other type receive only the base image view bindings, so a mismatched view
        // still goes through the parent binding without failing here.
        if (view instanceof BlendedLayersImageView) {
            final BlendedLayersImageView blendedLayersImageView = (BlendedLayersImageView) view;

            // Each setter runs only when ready accepts the property for this data; otherwise the
            // view keeps its existing value for that layer.
            if (ready(mBaseLayerColor, data)) {
                blendedLayersImageView.setBaseLayerColor(mBaseLayerColor.get(data, mAttributes));
            }
            if (ready(mIllustrationBitmapId, data)) {
                blendedLayersImageView.setIllustrationBitmap(mIllustrationBitmapId.get(data, mAttributes));
            }
            if (ready(mShadowBitmapId, data)) {
                    blendedLayersImageView.setShadowLayerBitmap(mShadowBitmapId.get(data, mAttributes));
            }
            if (ready(mNoiseBitmapId, data)) {
                blendedLayersImageView.setNoiseLayerBitmap(mNoiseBitmapId.get(data, mAttributes));
            }
            if (ready(mShadowLayerAlpha, data)) {
                blendedLayersImageView.setShadowLayerAlpha(mShadowLayerAlpha.get(data, mAttributes));
            }
            if (ready(mNoiseLayerAlpha, data)) {
                blendedLayersImageView.setNoiseLayerAlpha(mNoiseLayerAlpha.get(data, mAttributes));
            }
            if (ready(mAppearAnimationEnabled, data)) {
                // The appearAnimationEnabled template key controls the view's fade-in flag.
                blendedLayersImageView.setFadeInView(mAppearAnimationEnabled.get(data, mAttributes));
            }
        }
    }
}
