/*
 * Builds TickSeekBar views from a template and binds two extra properties, onProgressChanged and
 * tickMark, which init reads. bind also fixes the key step to PROGRESS_MULTIPLE. The progress
 * listener snaps each user-made progress to a multiple of that step, or to MIN_INTENSITY at zero
 * and below, and then sends a ProgressChanged view event carrying the bound handler.
 */
package com.amazon.gloria.smarthome.proto;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.SeekBar;

import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.gloria.property.AndroidIntentProperty;
import com.amazon.gloria.property.DrawableProperty;
import com.amazon.gloria.proto.ProtoSeekBar;
import com.amazon.gloria.resources.Ids;
import com.amazon.gloria.smarthome.widget.TickSeekBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoTickSeekBar extends ProtoSeekBar {

    public static final Class<? extends View> VIEW_CLASS = TickSeekBar.class;
    public static final String TYPE = "TickSeekBar";

    /**
     * Progress forced when the user moves the bar to zero or below.
     */
    private static final int MIN_INTENSITY = 1;
    /**
     * Shared by the key increment and by the snapping in the listener, so D-pad steps already land
     * on the grid.
     */
    private static final int PROGRESS_MULTIPLE = 10;

    private AndroidIntentProperty mOnProgressChanged;
    private DrawableProperty mTickMark;

    /**
     * Builds a prototype base on a template
     *
     * @param template The template to base the prototype on
     * @param ids      The ids mapper
     */
    public ProtoTickSeekBar(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mOnProgressChanged = AndroidIntentProperty.create(mTemplate, "onProgressChanged");
        mTickMark = DrawableProperty.create(mTemplate, "tickMark");
    }

    @Override
    public TickSeekBar inflate(Context context) {
        // The prototype's style resource id is passed in both style positions of the widget
        // constructor.
        return new TickSeekBar(context, null, mStyleResId, mStyleResId);
    }


    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);
        if (view instanceof TickSeekBar) {
            TickSeekBar seekBar = (TickSeekBar) view;
            seekBar.setKeyProgressIncrement(PROGRESS_MULTIPLE);
            if (ready(mOnProgressChanged, data)) {
                AndroidIntent handler = mOnProgressChanged.get(data, mAttributes);
                // Non-event listeners get the handler through onBind; a null listener leaves the
                // bar without a progress listener from this prototype.
                if (listener instanceof ViewFactory.EventListener) {
                    seekBar.setOnSeekBarChangeListener(new ViewOnProgressChangedListener(handler));
                } else if (listener != null) {
                    listener.onBind(view, mOnProgressChanged.getKey(), handler);
                }
            }
            // The tick mark is read twice: once to skip a null value and once to convert it to a
            // drawable with the view's context.
            if (ready(mTickMark, data) && mTickMark.get(data, mAttributes) != null) {
                Drawable drawable = mTickMark.get(data, mAttributes).toDrawable(view.getContext());
                seekBar.setTickMark(drawable);
            }

        }
    }

    /**
     * The listener that reacts to progress changed event of a seekbar
     */
    private static class ViewOnProgressChangedListener implements SeekBar.OnSeekBarChangeListener {

        private final Object mData;

        public ViewOnProgressChangedListener(Object data) {
            mData = data;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The setProgress call below reports fromUser as false, so the snapped value doesn't
            // run this branch again.
            if (fromUser) {
                // Integer division rounds toward zero, so 37 becomes 37 / 10 * 10 = 30, while 0 or
                // a negative value becomes 1.
                seekBar.setProgress(progress <= 0 ? MIN_INTENSITY : progress / PROGRESS_MULTIPLE * PROGRESS_MULTIPLE);
                // Sent after snapping, so handlers see the adjusted progress.
                ViewEvent.obtain(seekBar, "ProgressChanged").setData(mData).send();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

}
