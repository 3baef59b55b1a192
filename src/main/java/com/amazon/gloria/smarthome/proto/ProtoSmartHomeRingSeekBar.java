/*
 * Builds and binds a ring-shaped seek bar for the Gloria view system from a JSON template. init
 * reads each styling and behaviour property from the template once. inflate creates the view from
 * a layout or style resource, and bind then pushes every accepted property from the current data
 * into that view, so init must run before bind. A script wrapper gives scripts thumb visibility
 * and fade and scale animations. A touch listener lets the view handle each raw touch first, then
 * turns the handled actions into Touch, StopTouch or CancelTouch events for Gloria.
 */
package com.amazon.gloria.smarthome.proto;

import amazon.fluid.widget.RingSeekBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.amazon.gloria.R;
import com.amazon.gloria.Script;
import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.gloria.property.AndroidIntentProperty;
import com.amazon.gloria.property.BooleanProperty;
import com.amazon.gloria.property.DrawableProperty;
import com.amazon.gloria.property.FloatProperty;
import com.amazon.gloria.property.IntegerProperty;
import com.amazon.gloria.proto.ProtoAbsSeekBar;
import com.amazon.gloria.resources.Ids;
import com.amazon.gloria.smarthome.animation.SmartHomeAnimations;
import com.amazon.gloria.smarthome.widget.SmartHomeRingSeekBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds ring geometry, colours, thumb handling and touch events on top of the inherited seek bar
 * binding.
 */
public class ProtoSmartHomeRingSeekBar extends ProtoAbsSeekBar {
    /**
     * The view type implemented by this proto.
     */
    public static final String TYPE = "SmartHomeRingSeekBar";
    /**
     * The TAG String required for logging.
     */
    private static final String TAG = ProtoSmartHomeRingSeekBar.class.getSimpleName();

    /**
     * The view class implemented by this proto.
     */
    public static final Class<? extends View>VIEW_CLASS = SmartHomeRingSeekBar.class;

    /**
     * Event names related to Touch Interactions.
     */
    private static final String TOUCH = "Touch";
    /**
     * ACTION_UP sends STOP_TOUCH and ACTION_CANCEL sends CANCEL_TOUCH, while both down and move
     * send TOUCH, so a drag produces a stream of Touch events.
     */
    private static final String STOP_TOUCH = "StopTouch";
    private static final String CANCEL_TOUCH = "CancelTouch";

    /**
     * Properties related to Ring Seek Bar.
     */
    private IntegerProperty mBackgroundAlpha;
    /**
     * Each property field stays null until init assigns it, so bind relies on init having run on
     * this instance.
     */
    private BooleanProperty mAutoScaleRadius;
    private FloatProperty mRingInnerRadius;
    private IntegerProperty mStartAngle;
    private IntegerProperty mEndAngle;
    private IntegerProperty mOrientationAngle;
    private FloatProperty mRingThickness;
    private FloatProperty mBackgroundThickness;
    private FloatProperty mIndeterminateThickness;
    private IntegerProperty mIndeterminateDuration;
    private BooleanProperty mSignOfLife;
    private IntegerProperty mProgressColor;
    private IntegerProperty mSecondaryProgressColor;
    private IntegerProperty mBackgroundColor;
    private IntegerProperty mIndeterminateColor;
    private AndroidIntentProperty mOnTouch;
    private BooleanProperty mThumbVisibility;
    private BooleanProperty mIdentifyTouchOnThumbOnly;
    private BooleanProperty mEnabled;
    private DrawableProperty mThumb;

    public ProtoSmartHomeRingSeekBar(final JSONObject template,
                                     final Ids ids,
                                     final IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    public void init(final Context context,
                     final DisplayMetrics metrics) throws JSONException {

        // The parent's setup runs first, so the inherited seek bar properties are initialised
        // alongside these.
        super.init(context, metrics);

        //Initialize Properties
        mBackgroundAlpha = IntegerProperty.create(mTemplate, "backgroundAlpha");
        // Keys must match the template exactly as spelled here, for example autoscaleRadius with a
        // lower-case s and the Deg suffix on the three angle keys.
        mAutoScaleRadius = BooleanProperty.create(mTemplate, "autoscaleRadius");
        mRingInnerRadius = FloatProperty.create(mTemplate, "ringInnerRadius");
        mStartAngle = IntegerProperty.create(mTemplate, "startAngleDeg");
        mEndAngle = IntegerProperty.create(mTemplate, "endAngleDeg");
        mOrientationAngle = IntegerProperty.create(mTemplate, "orientationAngleDeg");
        mRingThickness = FloatProperty.create(mTemplate, "ringThickness");
        mBackgroundThickness = FloatProperty.create(mTemplate, "backgroundThickness");
        mIndeterminateThickness = FloatProperty.create(mTemplate, "indeterminateThickness");
        mIndeterminateDuration = IntegerProperty.create(mTemplate, "indeterminateDuration");
        mSignOfLife = BooleanProperty.create(mTemplate, "signOfLife");
        mProgressColor = IntegerProperty.create(mTemplate, "progressColor");
        mSecondaryProgressColor = IntegerProperty.create(mTemplate, "secondaryProgressColor");
        mBackgroundColor = IntegerProperty.create(mTemplate, "backgroundColor");
        mIndeterminateColor = IntegerProperty.create(mTemplate, "indeterminateColor");
        mThumbVisibility = BooleanProperty.create(mTemplate, "thumbVisibility");
        // onTouch holds an intent that bind later uses either as event data or as the value handed
        // to the listener's onBind.
        mOnTouch = AndroidIntentProperty.create(mTemplate, "onTouch");
        mIdentifyTouchOnThumbOnly = BooleanProperty.create(mTemplate, "identifyTouchOnThumbOnly");
        mEnabled = BooleanProperty.create(mTemplate, "enabled");
        mThumb = DrawableProperty.create(mTemplate, "thumb");

    }

    @Override
    public RingSeekBar inflate(final Context context) {
        final SmartHomeRingSeekBar view;

        // A non-zero layout resource takes priority; otherwise the view is built in code with the
        // style resource.
        if (mLayoutResId != 0) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            // A dummy parent lets the inflater resolve layout params, and attachToRoot false keeps
            // the view detached for the caller to add. The cast throws if the layout's root is not
            // a SmartHomeRingSeekBar.
            final ViewGroup dummy = ensureDummyParent(context);
            view = (SmartHomeRingSeekBar) inflater.inflate(mLayoutResId, dummy, false);
        } else {
            // Use the custom view constructor to allow for a custom style resource.
            view = new SmartHomeRingSeekBar(context, null, 0, mStyleResId);
        }

        return view;

    }

    @Override
    public void bind(final View view,
                     final JSONObject data,
                     final ViewFactory.Listener listener) throws JSONException {
        // The parent binds first, so inherited properties are applied before the ring-specific
        // ones below.
        super.bind(view, data, listener);

        // Views of any other type get only the parent's binding.
        if (view instanceof SmartHomeRingSeekBar) {
            final SmartHomeRingSeekBar ringSeekBar = (SmartHomeRingSeekBar) view;

            // Each block sets its value only when ready accepts the property for this data;
            // otherwise the view keeps its current setting.
            if (ready(mBackgroundAlpha, data)) {
                ringSeekBar.setBackgroundAlpha(mBackgroundAlpha.get(data, mAttributes));
            }

            if (ready(mAutoScaleRadius, data)) {
                ringSeekBar.setAutoscaleRadius(mAutoScaleRadius.get(data, mAttributes));
            }

            if (ready(mRingInnerRadius, data)) {
                ringSeekBar.setRingInnerRadius(mRingInnerRadius.get(data, mAttributes));
            }

            if (ready(mStartAngle, data)) {
                ringSeekBar.setStartAngleDeg(mStartAngle.get(data, mAttributes));
            }

            if (ready(mEndAngle, data)) {
                ringSeekBar.setEndAngleDeg(mEndAngle.get(data, mAttributes));
            }

            if (ready(mOrientationAngle, data)) {
                ringSeekBar.setOrientationAngleDeg(mOrientationAngle.get(data, mAttributes));
            }

            if (ready(mRingThickness, data)) {
                ringSeekBar.setRingThickness(mRingThickness.get(data, mAttributes));
            }

            if (ready(mBackgroundThickness, data)) {
                ringSeekBar.setBackgroundThickness(mBackgroundThickness.get(data, mAttributes));
            }

            if (ready(mIndeterminateThickness, data)) {
                ringSeekBar.setIndeterminateThickness(mIndeterminateThickness.get(data, mAttributes));
            }

            if (ready(mIndeterminateDuration, data)) {
                ringSeekBar.setIndeterminateDuration(mIndeterminateDuration.get(data, mAttributes));
            }

            if (ready(mSignOfLife, data)) {
                ringSeekBar.setSignOfLife(mSignOfLife.get(data, mAttributes));
            }

            if (ready(mProgressColor, data)) {
                ringSeekBar.setProgressColor(mProgressColor.get(data, mAttributes));
            }

            if (ready(mBackgroundColor, data)) {
                ringSeekBar.setBackgroundColor(mBackgroundColor.get(data, mAttributes));
            }

            if (ready(mSecondaryProgressColor, data)) {
                ringSeekBar.setSecondaryProgressColor(mSecondaryProgressColor.get(data, mAttributes));
            }

            if (ready(mIndeterminateColor, data)) {
                ringSeekBar.setIndeterminateColor(mIndeterminateColor.get(data, mAttributes));
            }

            if (ready(mThumbVisibility, data)) {
                // Thumb visibility only changes alpha: 255 is fully opaque and 0 fully
                // transparent. The thumb stays in place and can still be touched. mutate keeps the
                // alpha change from reaching other drawables that share the same constant state.
                final boolean visible = mThumbVisibility.get(data, mAttributes);
                if (visible) {
                    ringSeekBar.getThumb().mutate().setAlpha(255);
                } else {
                    ringSeekBar.getThumb().mutate().setAlpha(0);
                }
            }
            // When the listener is a ViewFactory.EventListener, assign stores it on the tagged
            // touch listener. The next line then installs a second listener whose data is the
            // intent. That second listener is the one the view calls, so sent events carry the
            // intent. With any other non-null listener, the intent is only passed to onBind under
            // the property's key. With a null listener, nothing happens.
            if (ready(mOnTouch, data)) {
                final AndroidIntent intent = mOnTouch.get(data, mAttributes);
                // Add the event listener, or else just assign the template data.
                if (listener instanceof ViewFactory.EventListener) {
                    ViewOnTouchListener.assign(ringSeekBar, listener);
                    view.setOnTouchListener(new ViewOnTouchListener(intent));
                } else if (listener != null) {
                    listener.onBind(view, mOnTouch.getKey(), intent);
                }
            }
            if (ready(mIdentifyTouchOnThumbOnly, data)) {
                ringSeekBar.setIdentifyTouchOnThumbOnly(mIdentifyTouchOnThumbOnly.get(data, mAttributes));
            }

            if(ready(mEnabled, data)) {
                ringSeekBar.setEnabled(mEnabled.get(data, mAttributes));
            }

            // The thumb is replaced after the visibility block above, so a new thumb bound in the
            // same pass does not carry the alpha set there. The bounds take the drawable's
            // intrinsic size, because a fresh drawable has empty bounds.
            if(ready(mThumb, data)) {
                final Drawable thumb = mThumb.get(data, mAttributes).toDrawable(ringSeekBar.getContext());
                thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
                ringSeekBar.setThumb(thumb);
            }
        }
    }

    /**
     * Registers these static methods as script members for SmartHomeRingSeekBar views. The
     * inherited ring progress bar members come with them.
     */
    @Script.Wrapper(SmartHomeRingSeekBar.class)
    public static class SmartHomeRingSeekBarWrapper extends ProtoRingProgressBar.RingProgressBarWrapper {
        /**
         * Scripts must use the key exactly as written in this annotation.
         */
        @Script.SET("thumbVisiblilty")
        public static void setThumbVisiblity(SmartHomeRingSeekBar ringSeekBar, boolean isVisible) {
            Log.i(TAG, "Setting thumb visibility: " + isVisible);
            if (isVisible) {
                ringSeekBar.getThumb().mutate().setAlpha(255);
            } else {
                ringSeekBar.getThumb().mutate().setAlpha(0);
            }
        }


        @Script.METHOD
        public static void fadeAnimation(final SmartHomeRingSeekBar view,
                                         final int animationDuration,
                                         final int startOffSet,
                                         final float fromAlpha,
                                         final float toAlpha, final String interpolator, final int repeatCount) {

            // View.startAnimation replaces any animation already running on the view. The start
            // offset delays the animation inside its own timeline.
            Animation fadeAnimation = SmartHomeAnimations.getFadeAnimation(animationDuration, startOffSet,fromAlpha,toAlpha,interpolator, repeatCount);
            view.startAnimation(fadeAnimation);

        }


        @Script.METHOD
        public static void scaleAnimation(final SmartHomeRingSeekBar view,
                                         final int animationDuration,
                                         final long startOffSet,
                                         final float fromXScale,
                                         final float toXScale,
                                         final float fromYScale,
                                         final float toYScale,
                                         final float pivotX,
                                         final float pivotY,
                                         final String interpolator,
                                         final int repeat_count) {

            // The start offset is a long here, unlike the int offset of the fade variant.
            Animation scaleAnimation = SmartHomeAnimations.getScaleAnimation(animationDuration,
                    startOffSet,
                    fromXScale,
                    toXScale,
                    fromYScale,
                    toYScale,
                    pivotX,
                    pivotY,
                    interpolator,
                    repeat_count);
            view.startAnimation(scaleAnimation);

        }
    }

    /**
     * Touch listener which forwards touch events to Gloria.
     */
    private static class ViewOnTouchListener implements View.OnTouchListener {

        /**
         * The optional data object associated with the event.
         */
        private Object mData;

        /**
         * Assigns the data to the touch listener stored on the view, creating and installing one if needed.
         */
        public static void assign(final SmartHomeRingSeekBar ringSeekBar,
                                  final Object data) {
            // The listener is stored under a fixed tag id, so repeated assign calls on the same
            // view update its data rather than creating and installing new listeners.
            final Object tag = ringSeekBar.getTag(R.id.view_event_handler_tag);
            if (tag instanceof ViewOnTouchListener) {
                ((ViewOnTouchListener) tag).mData = data;
            } else {
                // The first assign on a view creates the listener, then both tags it and installs
                // it.
                final ViewOnTouchListener listener = new ViewOnTouchListener(data);
                ringSeekBar.setTag(R.id.view_event_handler_tag, listener);
                ringSeekBar.setOnTouchListener(listener);
            }
        }

        /**
         * Constructs a new listener.
         *
         * @param data The optional data object associated with the listener.
         */
        public ViewOnTouchListener(final Object data) {
            mData = data;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The view processes the event itself before any Gloria event is sent. Returning true
            // stops the view's dispatch from calling onTouchEvent again. Returning false lets
            // dispatch call it a second time and sends no event.
            boolean native_handled = view.onTouchEvent(motionEvent);
            if (!native_handled) {
                return false;
            }

            String eventName = null;
            // getAction includes pointer-index bits, so secondary-pointer actions match no case
            // and send nothing.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    eventName = TOUCH;
                    break;
                case MotionEvent.ACTION_UP:
                    eventName = STOP_TOUCH;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    eventName = CANCEL_TOUCH;
                    break;
                default:
                    break;
            }

            if (eventName != null) {
                // Send the event
                ViewEvent.obtain(view, eventName).setData(mData).send();
                Log.i(TAG, "Sending onTouch event :"+eventName);
            }

            // This is always true here, because the unhandled case has already returned.
            return native_handled;
        }
    }
}
