/*
 * Binds thermostat image buttons on top of the base image-button prototype and adds one template
 * property, onTouch, which init reads. With an event listener, bind passes the handler to
 * ThermostatTouchListener.assign, which installs a press-and-hold listener or updates the one
 * already on the button. Any other non-null listener gets the handler through onBind.
 */
package com.amazon.gloria.smarthome.proto;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.gloria.property.AndroidIntentProperty;
import com.amazon.gloria.proto.ProtoImageButton;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoThermostatImageButton extends ProtoImageButton {

    /**
     * A plain ImageButton; this prototype has no inflate of its own and relies on the inherited
     * one.
     */
    public static final Class<? extends View> VIEW_CLASS = ImageButton.class;

    public static final String TYPE = "ThermostatImageButton";

    private AndroidIntentProperty mOnTouch;

    /**
     * Builds a prototype base on a template
     *
     * @param template The template to base the prototype on
     * @param ids      The ids mapper
     */
    public ProtoThermostatImageButton(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mOnTouch = AndroidIntentProperty.create(mTemplate, "onTouch");
    }


    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);
        if (view instanceof ImageButton) {
            ImageButton imageButton = (ImageButton) view;
            if (ready(mOnTouch, data)) {
                AndroidIntent handler = mOnTouch.get(data, mAttributes);
                if (listener instanceof ViewFactory.EventListener) {
                    // Going through assign keeps a single touch listener per button across rebinds
                    // and swaps only its intent.
                    ThermostatTouchListener.assign(imageButton, handler);
                } else if (listener != null) {
                    listener.onBind(view, mOnTouch.getKey(), handler);
                }
            }
        }
    }
}
