/*
 * Builds WholeScreenTouchTarget views, either by inflating the template's layout resource or by
 * constructing one with its style, and binds a value range, a touch sensitivity and an onTouch
 * handler from the template. With an event listener present, the touch listener lets the view
 * handle each motion event first. Only if the view reports the event handled does it send Touch
 * for down and move, StopTouch for up or CancelTouch for cancel, logging each one. Scripts get
 * read-only access to the view's movement and range through the wrapper.
 */
package com.amazon.gloria.smarthome.proto;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.gloria.R;
import com.amazon.gloria.Script;
import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.gloria.property.AndroidIntentProperty;
import com.amazon.gloria.property.FloatProperty;
import com.amazon.gloria.proto.ProtoView;
import com.amazon.gloria.resources.Ids;
import com.amazon.gloria.smarthome.widget.WholeScreenTouchTarget;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protoview for whole screen touch target
 */
public class ProtoWholeScreenTouchTarget extends ProtoView {

    public static final Class<? extends View> VIEW_CLASS = WholeScreenTouchTarget.class;
    public static final String TYPE = "WholeScreenTouchTarget";
    private static final String TAG = ProtoWholeScreenTouchTarget.class.getSimpleName();
    /**
     * Event names sent by the touch listener, each carrying the bound handler as event data.
     */
    private static final String TOUCH = "Touch";
    private static final String STOP_TOUCH = "StopTouch";
    private static final String CANCEL_TOUCH = "CancelTouch";

    /**
     * Created from the template in init and applied in bind only when ready for the data.
     */
    private FloatProperty mMin;
    private FloatProperty mMax;
    private AndroidIntentProperty mOnTouch;
    private FloatProperty mSensitivity;

    public ProtoWholeScreenTouchTarget(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mMin = FloatProperty.create(mTemplate, "rangeMin");
        mMax = FloatProperty.create(mTemplate, "rangeMax");
        mOnTouch = AndroidIntentProperty.create(mTemplate, "onTouch");
        mSensitivity = FloatProperty.create(mTemplate, "touchSensitivity");
    }

    @Override
    public WholeScreenTouchTarget inflate(Context context) {

        // A zero layout id means no layout was configured. Inflating against a dummy parent lets
        // the root's layout attributes be resolved without attaching it, and the cast holds only
        // if the layout's root is a WholeScreenTouchTarget.
        if (mLayoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup parent = ensureDummyParent(context);
            return (WholeScreenTouchTarget) inflater.inflate(mLayoutResId, parent, false);
        } else {
            // Without a layout, the view is built in code with null attributes and the prototype's
            // style resource.
            return new WholeScreenTouchTarget(context, null, 0, mStyleResId);
        }
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);
        if (view instanceof WholeScreenTouchTarget) {
            WholeScreenTouchTarget touchTarget = (WholeScreenTouchTarget) view;
            // Range and sensitivity are set independently; an absent value leaves the view's
            // current setting.
            if (ready(mMin, data)) {
                touchTarget.setMin(mMin.get(data, mAttributes));
            }
            if (ready(mMax, data)) {
                touchTarget.setMax(mMax.get(data, mAttributes));
            }
            if (ready(mSensitivity, data)) {
                touchTarget.setTouchSensitivity(mSensitivity.get(data, mAttributes));
            }
            if (ready(mOnTouch, data)) {
                AndroidIntent handler = mOnTouch.get(data, mAttributes);
                // Other non-null listeners receive the handler under the onTouch key; with a null
                // listener no touch handling is set up here.
                if (listener instanceof ViewFactory.EventListener) {
                    ViewOnTouchListener.assign(touchTarget, listener);
                    view.setOnTouchListener(new ViewOnTouchListener(handler));
                } else if (listener != null) {
                    listener.onBind(view, mOnTouch.getKey(), handler);
                }
            }
        }
    }

    /**
     * Listener that reacts to the user's touch actions and sends the matching view events
     */
    private static class ViewOnTouchListener implements View.OnTouchListener {

        /**
         * Attached as data to every view event this listener sends.
         */
        private Object mData;

        /**
         * Asssigning the OnTouch event listener
         *
         * @param view
         * @param data
         */
        public static void assign(WholeScreenTouchTarget view, Object data) {
            // The listener is kept in a view tag, so a later assign on the same view updates its
            // data instead of stacking a second listener.
            Object tag = view.getTag(R.id.view_event_handler_tag);
            if (tag instanceof ViewOnTouchListener) {
                ((ViewOnTouchListener) tag).mData = data;
            } else {
                ViewOnTouchListener listener = new ViewOnTouchListener(data);
                view.setTag(R.id.view_event_handler_tag, listener);
                view.setOnTouchListener(listener);
            }
        }

        public ViewOnTouchListener(Object data) {
            mData = data;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean retValue;

            // The view's own onTouchEvent runs first. Its result decides whether any view event is
            // sent and is returned as this listener's result.
            retValue = view.onTouchEvent(motionEvent);
            if (retValue) {
                // getAction is compared unmasked, so multi-touch pointer actions match no case and
                // send nothing.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP: {

                        String eventName;

                        eventName = STOP_TOUCH;

                        ViewEvent.obtain(view, eventName).setData(mData).send();
                        Log.i(TAG, "Sending onTouch event :" + eventName);

                        break;
                    }

                    // Down and every move both send Touch, so a drag produces a stream of Touch
                    // events.
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE: {

                        String eventName;

                        eventName = TOUCH;

                        ViewEvent.obtain(view, eventName).setData(mData).send();
                        Log.i(TAG, "Sending onTouch event :" + eventName);

                        break;
                    }

                    // A cancel ends the gesture with CancelTouch rather than StopTouch, so
                    // handlers can tell an interrupted touch from a release.
                    case MotionEvent.ACTION_CANCEL: {

                        String eventName;

                        eventName = CANCEL_TOUCH;

                        ViewEvent.obtain(view, eventName).setData(mData).send();
                        Log.i(TAG, "Sending onTouch event :" + eventName);
                    }
                }
            }
            return retValue;
        }
    }

    /**
     * Only getters are declared, so scripts can read these values but cannot set them through this
     * wrapper.
     */
    @Script.Wrapper(WholeScreenTouchTarget.class)
    public static class WholeScreenTouchTargetWrapper extends ViewWrapper {

        @Script.GET("movement")
        public static float getMovement(WholeScreenTouchTarget touchTarget) {
            return touchTarget.getMovement();
        }

        @Script.GET("rangeMin")
        public static float getMin(WholeScreenTouchTarget touchTarget) {
            return touchTarget.getMin();
        }

        @Script.GET("rangeMax")
        public static float getMax(WholeScreenTouchTarget touchTarget) {
            return touchTarget.getMax();
        }

    }

}
