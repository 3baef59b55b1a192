/*
 * Builds and binds an ArcButton from a JSON template and turns its touches into script events.
 * init creates a property handle per template attribute, and inflate builds the view from a layout
 * or style resource. bind then pushes each property that ready() accepts for the given data onto
 * the button. The onTouch attribute installs ViewOnTouchListener, which sends onTouch or StopTouch
 * view events carrying its stored data. ArcButtonWrapper gives scripts fade and scale animations,
 * plus a tag-stored AnimationSet that must be created before it is filled.
 */
package com.amazon.gloria.smarthome.proto;

import android.content.Context;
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
import com.amazon.gloria.property.FloatProperty;
import com.amazon.gloria.property.IntegerProperty;
import com.amazon.gloria.property.StringProperty;
import com.amazon.gloria.proto.ProtoView;
import com.amazon.gloria.resources.Ids;
import com.amazon.gloria.smarthome.animation.SmartHomeAnimations;
import com.amazon.gloria.smarthome.widget.ArcButton;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoArcButton extends ProtoView {
   public static final String TYPE = "ArcButton";
   private static final String TAG = ProtoArcButton.class.getSimpleName();

/**
 * Names of the events sent through ViewEvent: onTouch while a touch stays on the arc, and
 * StopTouch when the touch is lifted, cancelled or slides off while pressed.
 */
private static String TOUCH_EVENT = "onTouch";
private static String STOP_TOUCH_EVENT = "StopTouch";
public static final Class<? extends View> VIEW_CLASS = ArcButton.class;

  /**
   * Thickness of the arc.
   */
  private FloatProperty mThickness;

  /**
   * Start angle.
   */
  private FloatProperty mStartAngle;

  /**
   * Sweep angle.
   */
  private FloatProperty mSweepAngle;

  /**
   * Button text.
   */
  private StringProperty mText;

  /**
   * Background color of the arc button
   */
  private IntegerProperty mBackgroundColor;

  /**
   * Color when the arc button is pressed
   */
  private IntegerProperty mPressedBackgroundColor;

  /**
   * Text color
   */
  private IntegerProperty mTextColor;

  /**
   * Text size
   */
  private IntegerProperty mTextSize;

  /**
   * Font width
   */
  private IntegerProperty mFontWidth;

  /**
   * Handler for onTouch event
   */
  private AndroidIntentProperty mOnTouch;

  public ProtoArcButton(JSONObject data, Ids ids, IAttributes extraAttributes) throws JSONException {
    super(data, ids, extraAttributes);
  }

  @Override
  public void init(Context context, DisplayMetrics displayMetrics) throws JSONException {
    super.init(context, displayMetrics);
    // These handles are created after super.init, each reading the attribute with the given key
    // from mTemplate.
    mThickness = FloatProperty.create(mTemplate, "thickness");
    mStartAngle = FloatProperty.create(mTemplate, "startAngle");
    mSweepAngle = FloatProperty.create(mTemplate, "sweepAngle");
    mText = StringProperty.create(mTemplate, "text");
    mBackgroundColor = IntegerProperty.create(mTemplate, "backgroundColor");
    mPressedBackgroundColor = IntegerProperty.create(mTemplate, "pressedBackgroundColor");
    mTextColor = IntegerProperty.create(mTemplate, "textColor");
    mTextSize = IntegerProperty.create(mTemplate, "textSize");
    mFontWidth = IntegerProperty.create(mTemplate, "fontWidth");
    mOnTouch = AndroidIntentProperty.create(mTemplate, "onTouch");
  }

  @Override
  public ArcButton inflate(Context context) {
    View view;
    // A nonzero layout resource takes precedence over the style resource. Inflating against a
    // dummy parent with attachToRoot false resolves layout params without attaching the view. The
    // cast below throws ClassCastException if the layout root is not an ArcButton.
    if (mLayoutResId != 0) {
      LayoutInflater inflater = LayoutInflater.from(context);
      ViewGroup parent = ensureDummyParent(context);
      view = inflater.inflate(mLayoutResId, parent, false);
    } else {
      // With no layout, the button is built directly with no attribute set, default style
      // attribute 0 and mStyleResId as its style.
      view = new ArcButton(context, null, 0, mStyleResId);
    }
    return (ArcButton) view;
  }

  @Override
  public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
    super.bind(view, data, listener);
    // Views of other types get only the base-class binding. Each property below is applied only
    // when ready() accepts it for this data, so a skipped attribute leaves the button's current
    // value in place.
    if (view instanceof ArcButton) {
      ArcButton button = (ArcButton) view;
      if (ready(mStartAngle, data)) {
        button.setStartAngle(mStartAngle.get(data, mAttributes));
      }
      if (ready(mSweepAngle, data)) {
        button.setSweepAngle(mSweepAngle.get(data, mAttributes));
      }
      if(ready(mText, data)) {
        button.setText(mText.get(data, mAttributes));
      }
      if(ready(mThickness, data)) {
        button.setThickness(mThickness.get(data, mAttributes));
      }
      if(ready(mBackgroundColor, data)) {
        button.setBackgroundColor(mBackgroundColor.get(data, mAttributes));
      }
      if(ready(mPressedBackgroundColor, data)) {
        button.setPressedBackgroundColor(mPressedBackgroundColor.get(data, mAttributes));
      }
      if(ready(mTextColor, data)) {
        button.setTextColor(mTextColor.get(data, mAttributes));
      }
      if(ready(mTextSize, data)) {
        button.setTextSize(mTextSize.get(data, mAttributes));
      }
      if(ready(mFontWidth, data)) {
        button.setFontWidth(mFontWidth.get(data, mAttributes));
      }
      if (ready(mOnTouch, data)) {
        AndroidIntent intent = mOnTouch.get(data, mAttributes);
        // With an event listener, assign first stores the listener as data on the handler kept
        // under view_event_handler_tag. A new ViewOnTouchListener carrying the intent is then set
        // as the touch listener, so touches send the intent as event data. Other non-null
        // listeners get the intent through onBind under the onTouch key, and a null listener
        // attaches nothing.
        if (listener instanceof ViewFactory.EventListener) {
          ViewOnTouchListener.assign(button, listener);
          ViewOnTouchListener viewOnTouchListener = new ViewOnTouchListener(intent);
          view.setOnTouchListener(viewOnTouchListener);
        } else if (listener != null) {
          listener.onBind(view, mOnTouch.getKey(), intent);
        }
      }
    }
  }

  /**
   * Touch listener that forwards events to the ArcButton and sends script events; mData is the
   * payload attached to every event it sends.
   */
  static private class ViewOnTouchListener implements View.OnTouchListener {
    private Object mData;

    /**
     * Reuses the handler stored under view_event_handler_tag when there is one, replacing only its
     * data. Otherwise it creates a handler, stores it in that tag and makes it the touch listener.
     * This keyed tag does not collide with the untagged setTag used by ArcButtonWrapper.
     */
    static public void assign(ArcButton view, Object value) {
      Object handler = view.getTag(R.id.view_event_handler_tag);
      if (handler instanceof ViewOnTouchListener) {
        ((ViewOnTouchListener) handler).mData = value;
      } else {
        handler = new ViewOnTouchListener(value);
        view.setTag(R.id.view_event_handler_tag, handler);
        view.setOnTouchListener((ViewOnTouchListener) handler);
      }
    }

    public ViewOnTouchListener(Object data) {
      mData = data;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      // The button handles the event itself before it is classified, and its return value is
      // ignored.
      view.onTouchEvent(motionEvent);
      ArcButton button = (ArcButton) view;
      // isTouchOnWidget decides whether the event counts as inside the arc, and every event inside
      // is consumed.
      if (button.isTouchOnWidget(motionEvent)) {
        String eventString;
        // Inside the arc, ACTION_UP and ACTION_CANCEL send StopTouch and every other action,
        // including DOWN and MOVE, sends onTouch.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP
            || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
          eventString = STOP_TOUCH_EVENT;
        } else {
          eventString = TOUCH_EVENT;
        }
        ViewEvent.obtain(view, eventString).setData(mData).send();
        Log.i(TAG, "Sending onTouch event :" + eventString);
        return true;
      } else if (MotionEvent.ACTION_MOVE == motionEvent.getAction() && view.isPressed()) {
        view.setPressed(false);
        String eventString = STOP_TOUCH_EVENT;
        ViewEvent.obtain(view, eventString).setData(mData).send();
        Log.i(TAG, "Sending onTouch event :" + eventString);
        return true;
      }
      // Other events outside the arc, such as a DOWN, are left unconsumed.
      return false;
    }
  }

  @Script.Wrapper(ArcButton.class)
  public static class ArcButtonWrapper extends ProtoView.ViewWrapper {
    /**
     * Builds a fade animation with SmartHomeAnimations and starts it at once, replacing any
     * animation currently set on the button.
     */
    @Script.METHOD
    public static void fadeAnimation(ArcButton button, int animationDuration,
                                     int startOffset, float fromAlpha, float toAlpha, String interpolator, int repeatCount) {
      Animation fadeAnimation = SmartHomeAnimations.getFadeAnimation(
              animationDuration, startOffset, fromAlpha, toAlpha, interpolator, repeatCount);
      button.startAnimation(fadeAnimation);
    }

    /**
     * Works like fadeAnimation but builds a scale animation, passing the arguments through
     * unchanged.
     */
    @Script.METHOD
    public static void scaleAnimation(ArcButton button, int animationDuration, long startOffset,
                                      float fromX, float toX, float fromY, float toY, float pivotX, float pivotY,
                                      String interpolator, int repeatCount) {
      Animation scaleAnimation = SmartHomeAnimations.
              getScaleAnimation(animationDuration, startOffset, fromX, toX, fromY, toY, pivotX, pivotY,
                      interpolator, repeatCount);
      button.startAnimation(scaleAnimation);
    }

    @Script.METHOD
    public static void createAnimationSet(ArcButton button) {
      AnimationSet animationSet = new AnimationSet(false);
      button.setTag(animationSet);
    }

    @Script.METHOD
    public static void addAnimationToSet(ArcButton button, int duration, int startOffset,
                                         float fromAlpha, float toAlpha, String interpolator, int repeatCount) {
      // A tag holding something other than an AnimationSet makes this cast throw
      // ClassCastException. With no tag, because createAnimationSet was not called, nothing is
      // added. Only fade animations can be added to the set.
      AnimationSet animationSet = (AnimationSet) button.getTag();
      if (animationSet != null) {
        Animation animation = SmartHomeAnimations.
                getFadeAnimation(duration, startOffset, fromAlpha, toAlpha, interpolator, repeatCount);
        animationSet.addAnimation(animation);
      }
    }

    @Script.METHOD
    public static void executeAnimationSet(ArcButton button, int repeatCount) {
      // Playback is left to SmartHomeAnimations, which receives only the button and the repeat
      // count.
      SmartHomeAnimations.executeViewAnimation(button, repeatCount);
    }

    @Script.METHOD
    public static void clearAnimation(ArcButton button){
      // Stops the animation currently set on the button; the set stored in the tag stays in place.
      button.clearAnimation();
    }
  }
}
