/*
 * Prototype that turns a template into a BitmapShadowFrame. It inflates a layout resource when one
 * is set, or otherwise constructs the frame directly and then adds children built from the
 * prototype.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.BitmapShadowFrame;
import amazon.fluid.widget.ShadowFrame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.fluid.R;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoBitmapShadowFrame extends ProtoShadowFrame {

    /** Type: {@value} */
    public static final String TYPE = "BitmapShadowFrame";

    /** View class: {@value} */
    public static final Class<? extends ShadowFrame> VIEW_CLASS = BitmapShadowFrame.class;

    /**
     * Create proto.
     * @param template JSON template.
     * @param ids Ids mapping
     */
    public ProtoBitmapShadowFrame(JSONObject template, Ids ids, IAttributes attributes) throws JSONException {
        super(template, ids, attributes);
    }

    /** {@inheritDoc} */
    @Override
    public BitmapShadowFrame inflate(Context context) {
        BitmapShadowFrame shadowFrame;
        // A nonzero layout id takes precedence over the style. The dummy parent is passed with
        // attachToRoot false, so the root's layout parameters are resolved without adding the
        // frame to that parent.
        if (mLayoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup dummyParent = ensureDummyParent(context);
            shadowFrame = (BitmapShadowFrame)inflater.inflate(mLayoutResId, dummyParent, false /* attachToRoot */);
        } else {
            // When mStyleResId is set, the default style attribute is 0, so Android falls back to
            // that style resource. With no style id, the theme's f_bitmapShadowFrameStyle applies.
            shadowFrame = new BitmapShadowFrame(context, null,
                    mStyleResId == 0 ? R.attr.f_bitmapShadowFrameStyle : 0, mStyleResId);

            createChildrenFromProto(context, shadowFrame);
        }
        return shadowFrame;
    }
}
