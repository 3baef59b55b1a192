/*
 * Maps a JSON template onto a ring progress bar: init creates fourteen optional properties
 * covering ring geometry, angles, thicknesses, indeterminate timing, sign of life and colors,
 * inflate builds the widget, and bind applies the properties that resolve for the given data. A
 * property that is not ready is skipped and that attribute keeps whatever value the widget already
 * holds, so partial data changes only what it names. The script wrapper adds a progressColor
 * setter that also redraws the bar.
 */
package com.amazon.gloria.smarthome.proto;

import amazon.fluid.widget.RingProgressBar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.gloria.Script;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.BooleanProperty;
import com.amazon.gloria.property.FloatProperty;
import com.amazon.gloria.property.IntegerProperty;
import com.amazon.gloria.proto.ProtoProgressBar;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoRingProgressBar extends ProtoProgressBar {

    public static final String TYPE = "SmartHomeRingProgressBar";

    /**
     * Widget class this prototype is built around; inflate casts to it and bind configures only
     * views of this class.
     */
    public static final Class<? extends View> VIEW_CLASS = RingProgressBar.class;

    private IntegerProperty mBackgroundAlpha;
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
    private IntegerProperty mIndeterminateColor;

    public ProtoRingProgressBar(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics displayMetrics) throws JSONException {
        super.init(context, displayMetrics);

        // Some template keys differ from the field names, such as autoscaleRadius, and the angle
        // keys end in Deg; the three colors are read as plain integers, as in the Android color
        // int form 0xFFFF0000 for opaque red.
        mBackgroundAlpha = IntegerProperty.create(mTemplate, "backgroundAlpha");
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
        mIndeterminateColor = IntegerProperty.create(mTemplate, "indeterminateColor");
    }

    @Override
    public RingProgressBar inflate(Context context) {
        RingProgressBar view;

        // A nonzero layout id takes precedence over the style id; the throwaway parent supplies
        // layout parameters for the XML root without attaching the view, and the cast expects that
        // root to be a RingProgressBar.
        if (mLayoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup dummyParent = ensureDummyParent(context);
            view = (RingProgressBar) inflater.inflate(mLayoutResId, dummyParent, false);
        } else {
            view = new RingProgressBar(context, null, 0, mStyleResId);
        }
        return view;
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);

        // Bars of another class receive only the base progress bar binding.
        if (view instanceof RingProgressBar) {
            RingProgressBar progressBar = (RingProgressBar) view;

            // Every check is independent, so any subset of the fourteen properties may be present;
            // the setters always run in this fixed order, with autoscale radius applied before the
            // inner radius and the thickness values.
            if (ready(mBackgroundAlpha, data)) {
                progressBar.setBackgroundAlpha(mBackgroundAlpha.get(data, mAttributes));
            }
            if (ready(mAutoScaleRadius, data)) {
                progressBar.setAutoscaleRadius(mAutoScaleRadius.get(data, mAttributes));
            }
            if (ready(mRingInnerRadius, data)) {
                progressBar.setRingInnerRadius(mRingInnerRadius.get(data, mAttributes));
            }
            if (ready(mStartAngle, data)) {
                progressBar.setStartAngleDeg(mStartAngle.get(data, mAttributes));
            }
            if (ready(mEndAngle, data)) {
                progressBar.setEndAngleDeg(mEndAngle.get(data, mAttributes));
            }
            if (ready(mOrientationAngle, data)) {
                progressBar.setOrientationAngleDeg(mOrientationAngle.get(data, mAttributes));
            }
            if (ready(mRingThickness, data)) {
                progressBar.setRingThickness(mRingThickness.get(data, mAttributes));
            }
            if (ready(mBackgroundThickness, data)) {
                progressBar.setBackgroundThickness(mBackgroundThickness.get(data, mAttributes));
            }
            if (ready(mIndeterminateThickness, data)) {
                progressBar.setIndeterminateThickness(mIndeterminateThickness.get(data, mAttributes));
            }
            if (ready(mIndeterminateDuration, data)) {
                progressBar.setIndeterminateDuration(mIndeterminateDuration.get(data, mAttributes));
            }
            if (ready(mSignOfLife, data)) {
                progressBar.setSignOfLife(mSignOfLife.get(data, mAttributes));
            }
            if (ready(mProgressColor, data)) {
                progressBar.setProgressColor(mProgressColor.get(data, mAttributes));
            }
            if (ready(mSecondaryProgressColor, data)) {
                progressBar.setSecondaryProgressColor(mSecondaryProgressColor.get(data, mAttributes));
            }
            if (ready(mIndeterminateColor, data)) {
                progressBar.setIndeterminateColor(mIndeterminateColor.get(data, mAttributes));
            }
        }
    }

    /**
     * Extends the base progress bar wrapper with a scriptable progressColor.
     */
    @Script.Wrapper(RingProgressBar.class)
    public static class RingProgressBarWrapper extends ProgressBarWrapper {
        @Script.SET("progressColor")
        public static void setProgressColor(RingProgressBar progressBar, int progressColor) {
            // invalidate forces a redraw so the new color shows at once; bind does not invalidate
            // after its own setters.
            progressBar.setProgressColor(progressColor);
            progressBar.invalidate();
        }
    }
}
