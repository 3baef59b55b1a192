/*
 * Creates an Odometer widget from either a layout resource or a style, and lets script code set
 * its ordinal text, total count text and animation flag through a static wrapper. init and bind
 * only delegate to the superclass, so all template binding comes from ProtoRelativeLayout.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.Odometer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.gloria.Script;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.proto.ProtoRelativeLayout;
import com.amazon.gloria.proto.ProtoView;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoOdometer extends ProtoRelativeLayout {

    public static final String TYPE = "Odometer";
    public static final Class<? extends View> VIEW_CLASS = Odometer.class;

    public ProtoOdometer(JSONObject template, Ids ids, IAttributes attributes) throws JSONException {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
    }

    @Override
    public Odometer inflate(Context context) {
        Odometer odometer;
        // A nonzero layout resource wins; its root element must be an Odometer, or the cast fails.
        if (mLayoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup parent = ensureDummyParent(context);
            odometer = (Odometer) inflater.inflate(mLayoutResId, parent, false);
        } else {
            odometer = createOdometer(context);
        }

        return odometer;
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);
    }

    /**
     * Package-private and separate from inflate, so subclasses in this package can change how the
     * non-layout Odometer is constructed.
     */
    Odometer createOdometer(Context context) {
        // Null attributes and a zero default style attribute mean mStyleResId alone styles the
        // widget.
        return new Odometer(context, null, 0, mStyleResId);
    }

    /**
     * Each method forwards directly to the Odometer with no null checks, so a null odometer
     * argument throws NullPointerException.
     */
    @Script.Wrapper(Odometer.class)
    public static class OdometerWrapper extends ProtoView.ViewWrapper {

        @Script.METHOD
        public static void setOrdinalText(Odometer odometer, String ordinalText) {
            odometer.setOrdinalText(ordinalText);
        }

        @Script.METHOD
        public static void setTotalCountText(Odometer odometer, String totalCountText) {
            odometer.setTotalCountText(totalCountText);
        }

        @Script.METHOD
        public static void setAnimationEnabled (Odometer odometer, boolean enableAnimation) {
            odometer.setAnimationEnabled(enableAnimation);
        }
    }
}
