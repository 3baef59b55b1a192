/*
 * Prototype for GrowingBoundedImageView, which is built only in code with a default style
 * attribute of 0, so any style comes solely from mStyleResId. Initialization and binding defer to
 * ProtoImageView.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.GrowingBoundedImageView;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.proto.ProtoImageView;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prototype for GrowingBoundedImageView
 */
public class ProtoGrowingBoundedImageView extends ProtoImageView {

    /** Type: {@value} */
    public static final String TYPE = "GrowingBoundedImageView";

    /** View class: {@value} */
    public static final Class<? extends ImageView> VIEW_CLASS = GrowingBoundedImageView.class;

    /**
     * Create proto.
     *
     * @param template
     *            JSON template.
     * @param ids
     *            Ids mapping
     */
    public ProtoGrowingBoundedImageView(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    /** {@inheritDoc} */
    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        // Delegates fully, so the template properties read here are those of ProtoImageView.
        super.init(context, metrics);
    }

    /** {@inheritDoc} */
    @Override
    public GrowingBoundedImageView inflate(Context context) {
        // Unlike the layout-capable prototypes, this one does not consult mLayoutResId and creates
        // no children.
        return new GrowingBoundedImageView(context, null, 0, mStyleResId);
    }

    /** {@inheritDoc} */
    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        // The inherited image view binding is applied to every view passed in, whatever its class.
        super.bind(view, data, listener);

        if (view instanceof GrowingBoundedImageView) {
        }
    }
}
