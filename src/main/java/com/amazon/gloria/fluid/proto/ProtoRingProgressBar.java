/*
 * Creates a ring-shaped progress bar and applies fourteen ring-specific template settings on top
 * of the base progress-bar binding. init builds one property per setting from the template keys.
 * bind then applies each property only when it is ready for the given data. Because the fields are
 * assigned in init, bind depends on init having run before it.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.RingProgressBar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.BooleanProperty;
import com.amazon.gloria.property.FloatProperty;
import com.amazon.gloria.property.IntegerProperty;
import com.amazon.gloria.proto.ProtoProgressBar;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoRingProgressBar  extends ProtoProgressBar {

    public static final String TYPE = "RingProgressBar";
    public static final Class<? extends View> VIEW_CLASS = RingProgressBar.class;

    /**
     * Until init runs, all fourteen property fields are null.
     */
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
    /**
     * The three color settings use IntegerProperty rather than ColorProperty, so their template
     * values are read as plain integers.
     */
    private IntegerProperty mProgressColor;
    private IntegerProperty mSecondaryProgressColor;
    private IntegerProperty mIndeterminateColor;


    /**
     * This constructor creates no properties, unlike the ProtoHeaderTabLayout constructor;
     * everything waits for init.
     */
    public ProtoRingProgressBar(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mBackgroundAlpha = IntegerProperty.create(mTemplate, "backgroundAlpha");
        // The template key is spelled "autoscaleRadius", with a lowercase s, even though the field
        // name capitalizes it.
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
        RingProgressBar progressBar;
        // A nonzero layout resource wins, and its root element must be a RingProgressBar, or the
        // cast fails.
        if (mLayoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup parent = ensureDummyParent(context);
            progressBar = (RingProgressBar) inflater.inflate(mLayoutResId, parent, false);
        } else {
            // Null attributes and a zero default style attribute leave mStyleResId as the only
            // source of styling.
            progressBar = new RingProgressBar(
                    context, null, 0, mStyleResId);
        }

        return progressBar;
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        // super.bind runs first, so the ring-specific setters below run after the base
        // progress-bar settings have been applied.
        super.bind(view, data, listener);
        // Any other view type receives only the base ProtoProgressBar binding.
        if (view instanceof RingProgressBar) {
            RingProgressBar ringProgressBar = (RingProgressBar) view;

            // Every setting below follows the same rule: when ready rejects the property for this
            // data, the widget keeps its current value for that setting.
            if (ready(mBackgroundAlpha, data)) {
                ringProgressBar.setBackgroundAlpha(mBackgroundAlpha.get(data, mAttributes));
            }

            if (ready(mAutoScaleRadius, data)) {
                ringProgressBar.setAutoscaleRadius(mAutoScaleRadius.get(data, mAttributes));
            }

            if (ready(mRingInnerRadius, data)) {
                ringProgressBar.setRingInnerRadius(mRingInnerRadius.get(data, mAttributes));
            }

            // The start, end and orientation angles come from integer properties and are passed
            // straight to the widget's degree setters.
            if (ready(mStartAngle, data)) {
                ringProgressBar.setStartAngleDeg(mStartAngle.get(data, mAttributes));
            }

            if (ready(mEndAngle, data)) {
                ringProgressBar.setEndAngleDeg(mEndAngle.get(data, mAttributes));
            }

            if (ready(mOrientationAngle, data)) {
                ringProgressBar.setOrientationAngleDeg(mOrientationAngle.get(data, mAttributes));
            }

            // The three thickness values are floats passed unchanged to the widget.
            if (ready(mRingThickness, data)) {
                ringProgressBar.setRingThickness(mRingThickness.get(data, mAttributes));
            }

            if (ready(mBackgroundThickness, data)) {
                ringProgressBar.setBackgroundThickness(mBackgroundThickness.get(data, mAttributes));
            }

            if (ready(mIndeterminateThickness, data)) {
                ringProgressBar.setIndeterminateThickness(mIndeterminateThickness.get(data, mAttributes));
            }

            // The indeterminate duration is passed as an integer with no conversion here.
            if (ready(mIndeterminateDuration, data)) {
                ringProgressBar.setIndeterminateDuration(mIndeterminateDuration.get(data, mAttributes));
            }

            if (ready(mSignOfLife, data)) {
                ringProgressBar.setSignOfLife(mSignOfLife.get(data, mAttributes));
            }

            // The color values are passed as read, with no resource lookup, because
            // IntegerProperty yields the raw integer.
            if (ready(mProgressColor, data)) {
                ringProgressBar.setProgressColor(mProgressColor.get(data, mAttributes));
            }

            if (ready(mSecondaryProgressColor, data)) {
                ringProgressBar.setSecondaryProgressColor(mSecondaryProgressColor.get(data, mAttributes));
            }

            if (ready(mIndeterminateColor, data)) {
                ringProgressBar.setIndeterminateColor(mIndeterminateColor.get(data, mAttributes));
            }
        }
    }
}
