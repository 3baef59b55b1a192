/*
 * Template node that adds six shadow properties to those of ProtoRelativeLayout. init must run
 * before bind: it reads each shadow key from the template JSON into a property object, giving the
 * dimension ones the display metrics. bind lets the superclass apply the RelativeLayout keys
 * first, then sets each shadow value whose property is ready for the data. inflate builds the
 * frame either from a layout resource or from a style plus the child nodes the template describes.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.ShadowFrame;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.fluid.R;
import com.amazon.gloria.property.ColorProperty;
import com.amazon.gloria.property.FloatDimensionProperty;
import com.amazon.gloria.property.FloatProperty;
import com.amazon.gloria.property.IntegerDimensionProperty;
import com.amazon.gloria.proto.ProtoRelativeLayout;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template node for a ShadowFrame: the layout if there is one, else a ShadowFrame in the Fluid
 * style (or the given style) holding the child nodes' views. Keys, besides the RelativeLayout
 * ones: "shadowColor", "shadowAlpha", "shadowBlurRadius", "shadowOffsetX", "shadowOffsetY" and
 * "shadowScale".
 */
public class ProtoShadowFrame extends ProtoRelativeLayout {

    /** Type: {@value} */
    public static final String TYPE = "ShadowFrame";

    /** View class: {@value} */
    public static final Class<? extends ShadowFrame> VIEW_CLASS = ShadowFrame.class;

    /**
     * These are assigned in init rather than the constructor, because the dimension properties
     * need DisplayMetrics, which only init receives.
     */
    private ColorProperty mShadowColor;
    private FloatProperty mShadowAlpha;
    private IntegerDimensionProperty mShadowBlurRadius;
    private FloatDimensionProperty mShadowOffsetX;
    private FloatDimensionProperty mShadowOffsetY;
    private FloatProperty mShadowScale;

    public ProtoShadowFrame(JSONObject template, Ids ids, IAttributes attributes) throws JSONException {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        // The superclass initialises first, so its properties are set up in the same pass as the
        // shadow ones below.
        super.init(context, metrics);
        mShadowColor = ColorProperty.create(mTemplate, "shadowColor");
        mShadowAlpha = FloatProperty.create(mTemplate, "shadowAlpha");
        // Only the three dimension keys take metrics. The blur radius is read as an integer size,
        // and the two offsets as float sizes.
        mShadowBlurRadius = IntegerDimensionProperty.create(mTemplate, "shadowBlurRadius", metrics);
        mShadowOffsetX = FloatDimensionProperty.create(mTemplate, "shadowOffsetX", metrics);
        mShadowOffsetY = FloatDimensionProperty.create(mTemplate, "shadowOffsetY", metrics);
        mShadowScale = FloatProperty.create(mTemplate, "shadowScale");
    }

    @Override
    public ShadowFrame inflate(Context context) {
        ShadowFrame shadowFrame;
        // A layout resource takes precedence over the style. Its root must be a ShadowFrame, or
        // the cast throws ClassCastException.
        if (mLayoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Passing a parent with attachToRoot false lets the inflater build layout params for
            // the root element without attaching it.
            ViewGroup dummyParent = ensureDummyParent(context);
            shadowFrame = (ShadowFrame) inflater.inflate(mLayoutResId, dummyParent, false);
        } else {
            // Without an explicit style, the theme attribute supplies the defaults. With one,
            // defStyleAttr is 0, so only the style resource applies.
            shadowFrame = new ShadowFrame(context, null,
                    mStyleResId == 0 ? R.attr.f_shadowFrameStyle : 0, mStyleResId);
            // Children are created only when no layout resource is used.
            createChildrenFromProto(context, shadowFrame);
        }
        return shadowFrame;
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);
        // A view that is not a ShadowFrame gets only the superclass bindings, with no cast
        // failure.
        if (view instanceof ShadowFrame) {
            ShadowFrame shadowFrame = (ShadowFrame) view;
            // Each setter runs only when ready reports the property usable for this data.
            // Otherwise the frame keeps its current value, such as the style default.
            if (ready(mShadowColor, data)) {
                // Values resolve against both the item data and mAttributes, so a key can draw on
                // data or on "@" resource references.
                shadowFrame.setShadowColor(mShadowColor.get(data, mAttributes));
            }
            if (ready(mShadowAlpha, data)) {
                shadowFrame.setShadowAlpha(mShadowAlpha.get(data, mAttributes));
            }
            if (ready(mShadowBlurRadius, data)) {
                shadowFrame.setShadowBlurRadius(mShadowBlurRadius.get(data, mAttributes));
            }
            if (ready(mShadowOffsetX, data)) {
                shadowFrame.setShadowOffsetX(mShadowOffsetX.get(data, mAttributes));
            }
            if (ready(mShadowOffsetY, data)) {
                shadowFrame.setShadowOffsetY(mShadowOffsetY.get(data, mAttributes));
            }
            if (ready(mShadowScale, data)) {
                shadowFrame.setShadowScale(mShadowScale.get(data, mAttributes));
            }
        }
    }
}
