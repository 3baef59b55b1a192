/*
 * Prototype that turns a template into a CircleShadowFrame. It inflates a layout resource when one
 * is set, or otherwise constructs the frame directly and then adds children built from the
 * prototype.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.CircleShadowFrame;
import amazon.fluid.widget.ShadowFrame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.fluid.R;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoCircleShadowFrame extends ProtoShadowFrame {

    /** Type: {@value} */
    public static final String TYPE = "CircleShadowFrame";

    /** View class: {@value} */
    public static final Class<? extends ShadowFrame> VIEW_CLASS = CircleShadowFrame.class;

    /**
     * Create proto.
     * @param template JSON template.
     * @param ids Ids mapping
     */
    public ProtoCircleShadowFrame(JSONObject template, Ids ids, IAttributes attributes) throws JSONException {
        super(template, ids, attributes);
    }

    /** {@inheritDoc} */
    @Override
    public CircleShadowFrame inflate(Context context) {
        CircleShadowFrame shadowFrame;
        // A nonzero layout id wins over the style. attachToRoot false lets the dummy parent
        // resolve the root's layout parameters while keeping the frame unattached.
        if (mLayoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup dummyParent = ensureDummyParent(context);
            shadowFrame = (CircleShadowFrame)inflater.inflate(mLayoutResId, dummyParent, false /* attachToRoot */);
        } else {
            // A zero default style attribute makes Android fall back to mStyleResId; when
            // mStyleResId is 0, the theme's f_circleShadowFrameStyle supplies the defaults
            // instead.
            shadowFrame = new CircleShadowFrame(context, null,
                    mStyleResId == 0 ? R.attr.f_circleShadowFrameStyle : 0, mStyleResId);

            // Children are built from the prototype only in this constructed branch, not after
            // layout inflation.
            createChildrenFromProto(context, shadowFrame);
        }
        return shadowFrame;
    }
}
