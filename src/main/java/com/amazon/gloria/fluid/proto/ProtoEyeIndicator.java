/*
 * Prototype that yields an EyeIndicator. It inflates the indicator from a layout resource when
 * mLayoutResId is nonzero and otherwise constructs it directly; it adds no children and no
 * bindings of its own.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.EyeIndicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.proto.ProtoView;
import com.amazon.gloria.resources.Ids;

import org.json.JSONObject;

/**
 * Prototype for EyeIndicator.
 */
public class ProtoEyeIndicator extends ProtoView {

    /** Type: {@value} */
    public static final String TYPE = "EyeIndicator";

    /** View class: {@value} */
    public static final Class<? extends View> VIEW_CLASS = EyeIndicator.class;

    /**
     * Create proto.
     * @param template JSON template.
     * @param ids Ids mapping
     */
    public ProtoEyeIndicator(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    /** {@inheritDoc} */
    @Override
    protected EyeIndicator inflate(Context context) {
        EyeIndicator eyeIndicator;
        if (mLayoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The dummy parent lets the inflater resolve the root's layout parameters, while
            // attachToRoot false keeps the indicator detached.
            ViewGroup dummyParent = ensureDummyParent(context);
            eyeIndicator = (EyeIndicator)inflater.inflate(mLayoutResId, dummyParent, false /* attachToRoot */);
        } else {
            // The default style attribute is always 0 here, so only mStyleResId styles the view;
            // when that is also 0, no default style resource is applied.
            eyeIndicator = new EyeIndicator(context, null, 0, mStyleResId);
        }
        return eyeIndicator;
    }
}
