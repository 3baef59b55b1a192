/*
 * Subclass of ProtoShadowFrame whose inflate creates a RoundedRectShadowFrame instead of a plain
 * ShadowFrame. The inherited init reads the shadow keys, and the inherited bind applies them to
 * any ShadowFrame, so they work on this subclass unchanged.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.RoundedRectShadowFrame;
import amazon.fluid.widget.ShadowFrame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.fluid.R;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template node for a RoundedRectShadowFrame: the layout if there is one, else one in the Fluid
 * style (or the given style) holding the child nodes' views.
 */
public class ProtoRoundedRectShadowFrame extends ProtoShadowFrame {

    /** Type: {@value} */
    public static final String TYPE = "RoundedRectShadowFrame";

    /** View class: {@value} */
    public static final Class<? extends ShadowFrame> VIEW_CLASS = RoundedRectShadowFrame.class;

    public ProtoRoundedRectShadowFrame(JSONObject template, Ids ids, IAttributes attributes) throws JSONException {
        super(template, ids, attributes);
    }

    @Override
    public RoundedRectShadowFrame inflate(Context context) {
        RoundedRectShadowFrame shadowFrame;
        // Inflating with a parent and attachToRoot false lets the inflater build layout params for
        // the root element without attaching it. The layout's root must be a
        // RoundedRectShadowFrame, or the cast throws ClassCastException.
        if (mLayoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup dummyParent = ensureDummyParent(context);
            shadowFrame = (RoundedRectShadowFrame) inflater.inflate(mLayoutResId, dummyParent, false);
        } else {
            // Without an explicit style, the theme attribute supplies the defaults. With one,
            // defStyleAttr is 0, so only the style resource applies.
            shadowFrame = new RoundedRectShadowFrame(context, null,
                    mStyleResId == 0 ? R.attr.f_shadowFrameStyle : 0, mStyleResId);
            // Child nodes are added only in this branch; a layout resource brings its own
            // children.
            createChildrenFromProto(context, shadowFrame);
        }
        return shadowFrame;
    }
}
