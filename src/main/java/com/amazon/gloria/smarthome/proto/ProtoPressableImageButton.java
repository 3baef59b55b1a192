/*
 * Builds and binds a pressable image button from a JSON template: init reads the normal image,
 * pressed image and touch intent properties, inflate creates the widget from a layout or a style,
 * and bind pushes the values resolved from each data object onto it. When the factory listener is
 * an event listener, touches on the button become named view events carrying the bound intent; any
 * other non-null listener is handed the intent through onBind instead. A nested script wrapper
 * exposes fade and scale animations and an animation set, which has to be created before
 * animations are added to it.
 */
package com.amazon.gloria.smarthome.proto;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.amazon.gloria.R;
import com.amazon.gloria.Script;
import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.gloria.property.AndroidIntentProperty;
import com.amazon.gloria.property.DrawableProperty;
import com.amazon.gloria.proto.ProtoImageButton;
import com.amazon.gloria.proto.ProtoView;
import com.amazon.gloria.resources.Ids;
import com.amazon.gloria.smarthome.animation.SmartHomeAnimations;
import com.amazon.gloria.smarthome.widget.PressableImageButton;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoPressableImageButton extends ProtoImageButton {

    public static final String TYPE = "PressableImageButton";

    private static final String TAG = ProtoPressableImageButton.class.getSimpleName();

    /**
     * Event names the touch handler sends through ViewEvent: Touch for down and move, StopTouch
     * for up, CancelTouch for cancel.
     */
    private static String TOUCH_EVENT = "Touch";
    private static String STOP_TOUCH_EVENT = "StopTouch";
    private static String CANCEL_TOUCH_EVENT = "CancelTouch";

    public static final Class<? extends View> VIEW_CLASS = PressableImageButton.class;
    private DrawableProperty mImageDrawable;
    private DrawableProperty mPressedDrawable;
    private AndroidIntentProperty mOnTouch;

    public ProtoPressableImageButton(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics displayMetrics) throws JSONException {
        super.init(context, displayMetrics);

        // The template keys are imageResource, pressedImageResource and onTouch; each property is
        // resolved again on every bind, so one prototype serves many data objects.
        mImageDrawable = DrawableProperty.create(mTemplate, "imageResource");
        mPressedDrawable = DrawableProperty.create(mTemplate, "pressedImageResource");
        mOnTouch = AndroidIntentProperty.create(mTemplate, "onTouch");
    }

    @Override
    public PressableImageButton inflate(Context context) {
        PressableImageButton view;
        // A nonzero layout id takes precedence over the style id; the throwaway parent lets the
        // inflater build layout parameters from the XML without attaching the view, and the cast
        // expects the layout's root to be a PressableImageButton.
        if (mLayoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup dummyParent = ensureDummyParent(context);
            view = (PressableImageButton) inflater.inflate(mLayoutResId, dummyParent, false);
        } else {
            view = new PressableImageButton(context, null, 0, mStyleResId);
        }
        return view;
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);

        // Views of another class still get the base image button binding but none of the
        // properties below.
        if (view instanceof PressableImageButton) {
            PressableImageButton button = (PressableImageButton) view;

            if (ready(mImageDrawable, data)) {
                Drawable drawable = mImageDrawable.get(data, mAttributes).toDrawable(view.getContext());
                button.setImageDrawable(drawable);
                // The same drawable is shown now and also recorded as the widget's default,
                // separately from the pressed drawable set next.
                button.setDefaultDrawable(drawable);
            }
            if (ready(mPressedDrawable, data)) {
                Drawable pressedDrawable = mPressedDrawable.get(data, mAttributes).toDrawable(view.getContext());
                button.setPressedDrawable(pressedDrawable);
            }

            if (ready(mOnTouch, data)) {
                AndroidIntent intent = mOnTouch.get(data, mAttributes);
                // With an event listener, assign first records the listener in the handler kept
                // under view_event_handler_tag, and the next line then installs a new handler
                // built with the intent; setOnTouchListener keeps only the latest listener, so the
                // events that are sent carry the intent as their data.
                if (listener instanceof ViewFactory.EventListener) {
                    ViewOnTouchListener.assign(button, listener);
                    view.setOnTouchListener(new ViewOnTouchListener(intent));
                } else if (listener != null) {
                    listener.onBind(view, mOnTouch.getKey(), intent);
                }
            }
        }
    }

    /**
     * Passes each touch to the view's own handling and, only when the view consumed it, sends a
     * named ViewEvent carrying mData.
     */
    private static class ViewOnTouchListener implements View.OnTouchListener {

        /**
         * Reuses a handler already stored under the keyed tag by swapping its data, so binding a
         * recycled view again does not stack handlers; only the first call creates, tags and
         * installs one. The keyed tag keeps it apart from the plain tag that the animation wrapper
         * uses.
         */
        public static void assign(PressableImageButton view, Object action) {
            Object listener = view.getTag(R.id.view_event_handler_tag);
            if (listener instanceof ViewOnTouchListener) {
                ((ViewOnTouchListener) listener).mData = action;
            } else {
                listener = new ViewOnTouchListener(action);
                view.setTag(R.id.view_event_handler_tag, listener);
                view.setOnTouchListener((ViewOnTouchListener) listener);
            }
        }

        private Object mData;

        public ViewOnTouchListener(Object data) {
            mData = data;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Android does not call onTouchEvent after a touch listener returns true, so the
            // view's own gesture handling is run here first.
            Boolean ret = v.onTouchEvent(event);

            // When the view did not consume the event, false lets dispatch carry on as usual and
            // no event is sent.
            if (!ret) {
                return false;
            }

            // Other actions send no event
            String event_name = null;

            // Both a press and a drag report Touch, so a held finger sends Touch on every move
            // sample; getAction is compared unmasked, so only these four plain actions match.
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    event_name = TOUCH_EVENT;
                    break;
                case MotionEvent.ACTION_UP:
                    event_name = STOP_TOUCH_EVENT;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    event_name = CANCEL_TOUCH_EVENT;
                    break;
            }

            if (event_name != null) {
                ViewEvent.obtain(v, event_name).setData(mData).send();
                Log.i(TAG, "Sending onTouch event :" + event_name);
            }

            return ret;
        }
    }

    /**
     * Script-callable helpers that act on the view at once; the only state they keep is the
     * animation set stored in the view's plain tag.
     */
    @Script.Wrapper(PressableImageButton.class)
    public static class PressableImageButtonWrapper extends ProtoView.ViewWrapper {

        @Script.METHOD
        public static void fadeAnimation(PressableImageButton view, int duration, int startOffset, float fromAlpha, float toAlpha, String interpolator, int repeatCount) {
            Animation animation = SmartHomeAnimations.getFadeAnimation(duration, startOffset, fromAlpha, toAlpha, interpolator, repeatCount);
            view.startAnimation(animation);
        }

        @Script.METHOD
        public static void scaleAnimation(PressableImageButton view, int duration, long startOffset, float fromX, float toX, float fromY, float toY, float pivotX, float pivotY, String interpolator, int repeatCount) {
            Animation animation = SmartHomeAnimations.getScaleAnimation(duration, startOffset, fromX, toX, fromY, toY, pivotX, pivotY, interpolator, repeatCount);
            view.startAnimation(animation);
        }

        @Script.METHOD
        public static void createAnimationSet(PressableImageButton view) {
            // false lets each added animation keep its own interpolator; the new set replaces
            // whatever the plain tag held before.
            AnimationSet animationSet = new AnimationSet(false);
            view.setTag(animationSet);
        }

        @Script.METHOD
        public static void addAnimationToSet(PressableImageButton view, int duration, int startOffset, float fromAlpha, float toAlpha, String interpolator, int repeatCount) {
            // Nothing happens while the tag is null, that is before createAnimationSet has run;
            // every animation added here is a fade built from these arguments.
            AnimationSet animationSet = (AnimationSet) view.getTag();
            if (animationSet != null) {
                Animation animation = SmartHomeAnimations.getFadeAnimation(duration, startOffset, fromAlpha, toAlpha, interpolator, repeatCount);
                animationSet.addAnimation(animation);
            }
        }

        @Script.METHOD
        public static void executeAnimationSet(PressableImageButton view, int repeatCount) {
            // Only the view and the repeat count are handed on; the set is not read from the tag
            // here.
            SmartHomeAnimations.executeViewAnimation(view, repeatCount);
        }

        @Script.METHOD
        public static void clearAnimation(PressableImageButton view) {
            view.clearAnimation();
        }
    }
}
