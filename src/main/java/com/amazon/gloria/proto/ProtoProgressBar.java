/*
 * Builds and binds progress bar nodes. The view class is coerced to ProgressBar, init reads four
 * optional integer and boolean keys, and bind sets each one that is present and ready for the
 * data. ProgressBarWrapper exposes progress and max to scripts as plain get and set accessors on
 * the view.
 */
package com.amazon.gloria.proto;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.amazon.gloria.Script;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.BooleanProperty;
import com.amazon.gloria.property.IntegerProperty;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template node for a ProgressBar. Keys: "progress", "max", "secondaryProgress",
 * "indeterminate".
 */
public class ProtoProgressBar extends ProtoView {
    public static final String TYPE = "ProgressBar";
    public static final Class<? extends View> VIEW_CLASS = ProgressBar.class;

    private IntegerProperty mProgress;
    private IntegerProperty mMax;
    private IntegerProperty mSecondaryProgress;
    private BooleanProperty mIndeterminate;

    public ProtoProgressBar(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    protected Class<? extends View> getViewClass() {
        Class<? extends View> viewClass = super.getViewClass();
        // Keeps a ProgressBar subclass from the parent, such as SeekBar, and replaces anything
        // else with ProgressBar.
        return ProgressBar.class.isAssignableFrom(viewClass) ? viewClass : ProgressBar.class;
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mProgress = IntegerProperty.create(mTemplate, "progress");
        mMax = IntegerProperty.create(mTemplate, "max");
        mSecondaryProgress = IntegerProperty.create(mTemplate, "secondaryProgress");
        mIndeterminate = BooleanProperty.create(mTemplate, "indeterminate");
    }

    @Override
    public ProgressBar inflate(Context context) {
        // The cast relies on getViewClass returning only ProgressBar subclasses.
        return (ProgressBar) super.inflate(context);
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);
        if (view instanceof ProgressBar) {
            ProgressBar progressBar = (ProgressBar) view;
            // max first, so a progress above the old max is not clamped.
            if (ready(mMax, data)) {
                // A non-numeric max reads as 0. Example: with data {"total": 200} and "max":
                // "$data.total", max becomes 200 before any progress is applied.
                progressBar.setMax(mMax.get(data, mAttributes));
            }
            if (ready(mIndeterminate, data)) {
                progressBar.setIndeterminate(mIndeterminate.get(data, mAttributes));
            }
            if (ready(mProgress, data)) {
                // Progress and secondary progress are each applied only when ready, so a missing
                // bound value leaves the bar's previous value in place.
                progressBar.setProgress(mProgress.get(data, mAttributes));
            }
            if (ready(mSecondaryProgress, data)) {
                progressBar.setSecondaryProgress(mSecondaryProgress.get(data, mAttributes));
            }
        }
    }

    /**
     * Script accessors for progress bars.
     */
    @Script.Wrapper(ProgressBar.class)
    public static class ProgressBarWrapper extends ViewWrapper {
        /**
         * These accessors act on the view directly and bypass the template properties and their
         * attributes.
         */
        @Script.GET("progress")
        public static int getProgress(ProgressBar view) {
            return view.getProgress();
        }

        @Script.SET("progress")
        public static void setProgress(ProgressBar view, int progress) {
            view.setProgress(progress);
        }

        @Script.GET("max")
        public static int getMax(ProgressBar view) {
            return view.getMax();
        }

        @Script.SET("max")
        public static void setMax(ProgressBar view, int max) {
            // Unlike bind, a script that sets max alone can clamp the current progress to the new
            // max.
            view.setMax(max);
        }
    }
}
