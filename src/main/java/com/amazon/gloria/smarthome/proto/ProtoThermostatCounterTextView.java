/*
 * Turns a JSON template into ThermostatCounterTextView widgets: init reads the property
 * definitions once, inflate creates a bare view, and bind copies each property that is ready in
 * the supplied data onto the view. The onKey property either installs a key listener that steps
 * the counter with the D-pad and reports KeyDown and KeyUp view events, or is handed to a
 * non-event listener through onBind. Scripts can read and write the counter's value through the
 * wrapper. The property fields are set only by init, so init has to run before bind.
 */
package com.amazon.gloria.smarthome.proto;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.amazon.gloria.Script;
import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.gloria.property.AndroidIntentProperty;
import com.amazon.gloria.property.BooleanProperty;
import com.amazon.gloria.property.FloatProperty;
import com.amazon.gloria.property.StringProperty;
import com.amazon.gloria.resources.Ids;
import com.amazon.gloria.smarthome.widget.ThermostatCounterTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoThermostatCounterTextView extends ProtoIndeterminateTextView {

    /**
     * Widget type produced by inflate, and the only view type that receives the counter properties
     * in bind.
     */
    public static final Class<? extends TextView> VIEW_CLASS = ThermostatCounterTextView.class;

    public static final String TYPE = "ThermostatCounterTextView";

    /**
     * All seven properties are created from the template in init and stay unset until then.
     */
    private AndroidIntentProperty mOnKey;
    private StringProperty mFormat;
    private FloatProperty mMinValue;
    private FloatProperty mMaxValue;
    private FloatProperty mValue;
    private FloatProperty mStep;
    private BooleanProperty mWrap;

    /**
     * Builds a prototype base on a template
     *
     * @param template The template to base the prototype on
     * @param ids      The ids mapper
     */
    public ProtoThermostatCounterTextView(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mOnKey = AndroidIntentProperty.create(mTemplate, "onKey");
        mFormat = StringProperty.create(mTemplate, "format");
        mMinValue = FloatProperty.create(mTemplate, "minValue");
        mMaxValue = FloatProperty.create(mTemplate, "maxValue");
        mValue = FloatProperty.create(mTemplate, "value");
        mStep = FloatProperty.create(mTemplate, "step");
        mWrap = BooleanProperty.create(mTemplate, "wrap");
    }

    @Override
    public ThermostatCounterTextView inflate(Context context) {
        // Built from the context alone; no layout or style resource is used here.
        return new ThermostatCounterTextView(context);
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);
        // Other view types still get the superclass binding but none of the counter properties.
        if (view instanceof ThermostatCounterTextView) {
            ThermostatCounterTextView textView = (ThermostatCounterTextView) view;
            if (ready(mOnKey, data)) {
                AndroidIntent handler = mOnKey.get(data, mAttributes);
                // With an event listener, key handling stays on the view. Any other non-null
                // listener receives the handler under the onKey key instead, and a null listener
                // leaves keys unhandled by this prototype.
                if (listener instanceof ViewFactory.EventListener) {
                    view.setOnKeyListener(new ViewOnKeyListener(handler));
                } else if (listener != null) {
                    listener.onBind(view, mOnKey.getKey(), handler);
                }
            }
            if (ready(mFormat, data)) {
                textView.setFormat(mFormat.get(data, mAttributes));
            }
            // Each property is applied only when it is ready for this data, so an absent one
            // leaves whatever value the view already holds.
            if (ready(mMinValue, data)) {
                textView.setMinValue(mMinValue.get(data, mAttributes));
            }
            if (ready(mMaxValue, data)) {
                textView.setMaxValue(mMaxValue.get(data, mAttributes));
            }
            if (ready(mValue, data)) {
                textView.setValue(mValue.get(data, mAttributes));
            }
            if (ready(mStep, data)) {
                textView.setStep(mStep.get(data, mAttributes));
            }
            if (ready(mWrap, data)) {
                textView.setWrap(mWrap.get(data, mAttributes));
            }


        }
    }

    private static class ViewOnKeyListener implements View.OnKeyListener {

        private Object mData;

        public ViewOnKeyListener(Object data) {
            mData = data;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // The cast holds because bind only attaches this listener to ThermostatCounterTextView
            // instances.
            ThermostatCounterTextView textView = (ThermostatCounterTextView) view;
            // On key down, only D-pad up and down change the counter and send KeyDown with the key
            // code as extra; other keys send nothing on down. Every key release sends KeyUp.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyEvent.getKeyCode()) {
                    case (KeyEvent.KEYCODE_DPAD_UP):
                        textView.increment();
                        ViewEvent.obtain(view, "KeyDown").setData(mData).setExtra(keyEvent.getKeyCode()).send();
                        // Returning false leaves the event unconsumed, so the normal key handling
                        // of the view and its parents still runs.
                        return false;
                    case (KeyEvent.KEYCODE_DPAD_DOWN):
                        textView.decrement();
                        ViewEvent.obtain(view, "KeyDown").setData(mData).setExtra(keyEvent.getKeyCode()).send();
                        return false;
                }
            } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                ViewEvent.obtain(view, "KeyUp").setData(mData).setExtra(keyEvent.getKeyCode()).send();
                return false;
            }
            return false;
        }
    }

    /**
     * Exposes value to scripts as a readable and writable property, on top of the accessors
     * inherited from the indeterminate text view wrapper.
     */
    @Script.Wrapper(ThermostatCounterTextView.class)
    public static class ThermostatCounterTextViewWrapper extends ProtoIndeterminateTextView.IndeterminateTextViewWrapper {

        @Script.GET("value")
        public static float getValue(ThermostatCounterTextView textView) {
            return textView.getValue();
        }

        @Script.SET("value")
        public static void setValue(ThermostatCounterTextView textView, float value) {
            textView.setValue(value);
        }
    }
}
