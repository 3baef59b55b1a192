/*
 * Builds and binds a standard Android SeekBar for the Gloria view system from a JSON template. It
 * adds touch events, enabled state, thumb image and visibility, and progress and background tints.
 * init reads the properties once, inflate creates the view, and bind applies the current data.
 * bind also installs a seek bar change listener that turns tracking callbacks into Touch,
 * StopTouch and CancelTouch events. The listener tracks drag state in a counter, so it can tell
 * drag changes from user changes made outside a drag and from programmatic ones.
 */
package com.amazon.gloria.smarthome.proto;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import com.amazon.gloria.R;
import com.amazon.gloria.Script;
import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.gloria.property.AndroidIntentProperty;
import com.amazon.gloria.property.BooleanProperty;
import com.amazon.gloria.property.DrawableProperty;
import com.amazon.gloria.property.IntegerProperty;
import com.amazon.gloria.proto.ProtoSeekBar;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoSmartHomeSeekBar extends ProtoSeekBar {
    /**
     * The view type implemented by this proto.
     */
    public static final String TYPE = "SmartHomeSeekBar";
    /**
     * The TAG String required for logging.
     */
    private static final String TAG = ProtoSmartHomeSeekBar.class.getSimpleName();

    /**
     * The view class implemented by this proto.
     */
    public static final Class<? extends View>VIEW_CLASS = SeekBar.class;


    /**
     * Properties related to Seek Bar.
     */
    private AndroidIntentProperty mOnTouch;
    /**
     * These stay null until init assigns them, so bind needs init to have run first.
     */
    private BooleanProperty mThumbVisibility;
    private BooleanProperty mEnabled;
    private DrawableProperty mThumb;
    private IntegerProperty mProgressColor;
    private IntegerProperty mBackgroundColor;

    public ProtoSmartHomeSeekBar(final JSONObject template,
                                     final Ids ids,
                                     final IAttributes attributes) throws JSONException {
        super(template, ids, attributes);
    }

    @Override
    public void init(final Context context,
                     final DisplayMetrics metrics) throws JSONException {

        super.init(context, metrics);

        //Initialize Properties
        mOnTouch = AndroidIntentProperty.create(mTemplate, "onTouch");
        mEnabled = BooleanProperty.create(mTemplate, "enabled");
        mThumb = DrawableProperty.create(mTemplate, "thumb");
        mThumbVisibility = BooleanProperty.create(mTemplate, "thumbVisibility");

        mProgressColor = IntegerProperty.create(mTemplate, "progressColor");
        mBackgroundColor = IntegerProperty.create(mTemplate, "backgroundColor");

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SeekBar inflate(final Context context) {
        final SeekBar view;

        // A layout resource wins if set; otherwise the bar is built in code with the style
        // resource.
        if (mLayoutResId != 0) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating against a dummy parent without attaching gives resolved layout params and
            // a detached view. The cast throws if the layout root is not a SeekBar.
            final ViewGroup dummy = ensureDummyParent(context);
            view = (SeekBar) inflater.inflate(mLayoutResId, dummy, false);
        } else {
            // Use the custom view constructor to allow for a custom style resource.
            view = new SeekBar(context, null, 0, mStyleResId);
        }

        return view;

    }

    @Override
    public void bind(final View view,
                     final JSONObject data,
                     final ViewFactory.Listener listener) throws JSONException {
        // Inherited seek bar properties are bound before the additions below.
        super.bind(view, data, listener);

        if (view instanceof SeekBar) {
            final SeekBar seekBar = (SeekBar) view;
            // A new delegate replaces any previous one on every bind. It reports the node as
            // enabled to accessibility services even when setEnabled(false) is applied further
            // down.
            seekBar.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setEnabled(true);
                }
            });

            if (ready(mOnTouch, data)) {
                final AndroidIntent intent = mOnTouch.get(data, mAttributes);
                // Add the event listener, or else just assign the template data.
                if (listener instanceof ViewFactory.EventListener) {
                    // assign stores the Gloria listener on the tagged instance. The next line then
                    // installs a fresh listener holding the intent. A SeekBar keeps only one
                    // change listener, so the intent-holding one receives callbacks and its events
                    // carry the intent. Without an EventListener, the intent is only handed to
                    // onBind.
                    ProgressBarChangeListener.assign(seekBar, listener);
                    ((SeekBar) view).setOnSeekBarChangeListener(new ProgressBarChangeListener(intent));
                } else if (listener != null) {
                    listener.onBind(view, mOnTouch.getKey(), intent);
                }
            }

            if(ready(mEnabled, data)) {
                seekBar.setEnabled(mEnabled.get(data, mAttributes));
            }

            // The thumb is set before the visibility block, so a new thumb bound in the same pass
            // gets the requested alpha. Its bounds take its intrinsic size, since new drawables
            // start with empty bounds.
            if(ready(mThumb, data)) {
                final Drawable thumb = mThumb.get(data, mAttributes).toDrawable(seekBar.getContext());
                thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
                seekBar.setThumb(thumb);
            }

            // Alpha 0 hides the thumb without removing it. mutate keeps the change from reaching
            // drawables that share its constant state.
            if (ready(mThumbVisibility, data)) {
                final boolean visible = mThumbVisibility.get(data, mAttributes);
                if (visible) {
                    seekBar.getThumb().mutate().setAlpha(255);
                } else {
                    seekBar.getThumb().mutate().setAlpha(0);
                }
            }

            // ColorStateList.valueOf gives one colour for every state, so the progress tint does
            // not change when the bar is pressed or disabled.
            if (ready(mProgressColor, data)) {
                ColorStateList colorStateList = ColorStateList.valueOf(mProgressColor.get(data, mAttributes));
                // Apply tint to progress
                seekBar.setProgressTintList(colorStateList);
            }

            if (ready(mBackgroundColor, data)) {
                // Apply tint to the background
                ColorStateList colorStateList = ColorStateList.valueOf(mBackgroundColor.get(data, mAttributes));
                // This tints the view's background drawable, not the seek bar's track.
                seekBar.setBackgroundTintList(colorStateList);
            }
        }
    }


    /**
     * Script members for plain SeekBar views, inheriting the ring progress bar wrapper's members.
     */
    @Script.Wrapper(SeekBar.class)
    public static class SmartHomeSeekBarWrapper extends ProtoRingProgressBar.RingProgressBarWrapper {
        /**
         * Scripts must use this key exactly as spelled in the annotation.
         */
        @Script.SET("thumbVisiblilty")
        public static void setThumbVisiblity(SeekBar seekBar, boolean isVisible) {
            Log.i(TAG, "Setting thumb visibility: " + isVisible);
            if (isVisible) {
                seekBar.getThumb().mutate().setAlpha(255);
            } else {
                seekBar.getThumb().mutate().setAlpha(0);
            }
        }
    }

    /**
     * Seek bar change listener which forwards touch events to Gloria.
     */
    private static class ProgressBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * The optional data object associated with the event.
         */
        private Object mData;

        /**
         * Assigns the data to the listener stored on the seek bar, creating and installing one if needed.
         */
        public static void assign(final SeekBar seekBar,
                                  final Object data) {
            final Object tag = seekBar.getTag(R.id.view_event_handler_tag);
            // Reusing the tagged instance lets repeated binds replace its data instead of stacking
            // new listeners.
            if (tag instanceof ProgressBarChangeListener) {
                ((ProgressBarChangeListener) tag).mData = data;
            } else {
                final ProgressBarChangeListener listener = new ProgressBarChangeListener(data);
                seekBar.setTag(R.id.view_event_handler_tag, listener);
                seekBar.setOnSeekBarChangeListener(listener);
            }
        }

        /**
         * Constructs a new listener.
         *
         * @param data The optional data object associated with the listener.
         */
        public ProgressBarChangeListener(final Object data) {
            mData = data;
        }

        /**
         * The counter's states are 3 for idle, 1 for tracking just started, and 2 for progress
         * received while tracking. A user-set progress of 0 is raised to 1.
         */
        private static final int DEFAULT_COUNTER_VALUE = 3;
        private static final int START_COUNTER_VALUE = 1;
        private static final int PROGRESS_COUNTER_VALUE = 2;
        private static final int MIN_INTENSITY = 0;
        private static final int SET_MIN_INTENSITY = 1;
        /**
         * State is kept per listener instance and starts idle.
         */
        private int mCounter = DEFAULT_COUNTER_VALUE;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            Log.i("ProtoSmartHomeSeekBar", "onProgressChanged called with counter value" + mCounter);

            // The first change after onStartTrackingTouch moves the counter from 1 to 2. An idle
            // counter stays at 3.
            if (mCounter == START_COUNTER_VALUE || mCounter == PROGRESS_COUNTER_VALUE) {
                mCounter = PROGRESS_COUNTER_VALUE;
            }

            // fromUser is false when the progress is set programmatically,
            // e.g. via setProgress(), instead of by sliding the thumb.
            if (fromUser) {
                // Trace of a drag to 0: setProgress(1) is a programmatic change, so the platform
                // calls this method again with fromUser false, and that call sends Touch.
                if (progress == MIN_INTENSITY) {
                    // A user slide down to zero is raised to the minimum intensity.
                    seekBar.setProgress(SET_MIN_INTENSITY);
                }
                // Only user changes made outside a tracked drag, where the counter is still 3,
                // send StopTouch. During a drag the counter is 2, so nothing is sent here.
                if (mCounter == DEFAULT_COUNTER_VALUE) {
                    Log.i(TAG, "onProgressChanged() called directly, user generated event. Sending Stop Touch Event");
                    ViewEvent.obtain(seekBar, "StopTouch").setData(mData).send();
                }
            } else {
                Log.i(TAG, "Not a user generated Event");
                // Every programmatic change sends Touch, including the raise to 1 above.
                ViewEvent.obtain(seekBar, "Touch").setData(mData).send();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Marks the start of a drag, so the progress changes that follow are treated as part
            // of it.
            mCounter = START_COUNTER_VALUE;
            Log.i(TAG, "onStartTrackingTouch");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Each drag ends by resetting the counter to idle and sending CancelTouch, not
            // StopTouch.
            mCounter = DEFAULT_COUNTER_VALUE;
            Log.i(TAG, "Sending Cancel_Touch event as onStopTrackingTouch method called");
            ViewEvent.obtain(seekBar, "CancelTouch").setData(mData).send();
        }
    }


}
