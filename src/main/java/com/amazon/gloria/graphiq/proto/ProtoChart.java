/*
 * Turns a "ChartView" template into a ChartView. init reads the "chart" and "onTouch" properties,
 * so it must run before bind, which reads them back against each data object. bind parses the
 * chart string as JSON and hands it to the view, then wires touch handling. The nested touch
 * listener decides per gesture whether the chart keeps the touch or gives it back to the parent,
 * and emits "Touch" and "StopTouch" view events carrying its data. The script wrapper exposes the
 * chart's raw data and touched index as "data" and "position".
 */
package com.amazon.gloria.graphiq.proto;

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
import com.amazon.gloria.graphiq.widget.chart.ChartView;
import com.amazon.gloria.graphiq.widget.chart.util.ViewUtil;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.gloria.property.AndroidIntentProperty;
import com.amazon.gloria.property.StringProperty;
import com.amazon.gloria.proto.ProtoView;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoChart extends ProtoView {

    public static final Class<? extends View> VIEW_CLASS = ChartView.class;

    public static final String TYPE = "ChartView";

    private static final String PROPERTY_ON_TOUCH = "onTouch";
    private static final String TOUCH_EVENT = "Touch";
    private static final String STOP_TOUCH_EVENT = "StopTouch";

    /**
     * Both properties stay null until init runs, and bind dereferences them.
     */
    private StringProperty mChart;
    private AndroidIntentProperty mOnTouch;

    public ProtoChart(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mChart = StringProperty.create(mTemplate, "chart");
        mOnTouch = AndroidIntentProperty.create(mTemplate, PROPERTY_ON_TOUCH);
    }

    @Override
    public View inflate(Context context) {
        final View rootView;
        // A layout resource is inflated against a dummy parent with attachToRoot false, so its
        // layout params resolve without attaching the view; otherwise a bare ChartView is built in
        // code.
        if (mLayoutResId != 0) {
            final ViewGroup parent = ensureDummyParent(context);
            rootView = LayoutInflater.from(context).inflate(mLayoutResId, parent, false);
        } else {
            rootView = new ChartView(context);
        }

        return rootView;
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener)
            throws JSONException {
        super.bind(view, data, listener);

        // Views of any other class only get the base binding.
        if (view instanceof ChartView) {
            final ChartView chartView = (ChartView)view;

            if (ready(mChart, data)) {
                JSONObject chartJObj;
                // If the chart string is not valid JSON, bind logs and returns at once, so the
                // onTouch wiring below is also skipped for that data.
                try {
                    chartJObj = new JSONObject(mChart.get(data, mAttributes));
                } catch (JSONException jsonException) {
                    Log.e("Graphiq", "ProtoChart could not parse json object");
                    // The chart json could not be parsed, do nothing in this case
                    return;
                }
                chartView.setChart(chartJObj);
            }
            if (ready(mOnTouch, data)) {
                final AndroidIntent intent = mOnTouch.get(data, mAttributes);
                // Event listeners get the chart touch handling. Any other non-null listener is
                // just told the key and intent through onBind. A null listener gets neither.
                if (listener instanceof ViewFactory.EventListener) {
                    ProtoChartOnTouchListener.assign(chartView, listener);
                    view.setOnTouchListener(new ProtoChartOnTouchListener(intent));
                } else if (listener != null) {
                    listener.onBind(view, mOnTouch.getKey(), intent);
                }
            }
        }
    }

    @Script.Wrapper(ChartView.class)
    public static class ChartViewWrapper extends ProtoView.ViewWrapper {

        @Script.GET("data")
        public static String getData(ChartView view) {
            // Returns the view's raw chart data to scripts under the name "data".
            return view.getRawData();
        }

        @Script.GET("position")
        public static int getPositionInData(ChartView view) {
            // Returns the index of the touched datum within the raw data to scripts under the name
            // "position".
            return view.getTouchedDatumIndexInRawData();
        }
    }

    private static class ProtoChartOnTouchListener implements View.OnTouchListener {

        /**
         * Payload attached to every Touch and StopTouch event; assign can replace it on a reused
         * listener.
         */
        private Object mData;

        /**
         * Per-gesture state, reset on each ACTION_DOWN; the -1 values only mark that no gesture
         * has started.
         */
        private long mTouchStartTime = -1;
        private float mTouchStartX = -1, mTouchStartY = -1;
        private boolean mTouchCaptured = false;
        private boolean mTouchProcessed = false;

        /**
         * A move is judged once it is faster than 0.8 px/ms or more than 100 ms after the down,
         * whichever comes first.
         */
        private static int TOUCH_PROCESSING_TIME = 100;
        private static float MAX_TOUCH_CAPTURE_SPEED = 0.8f; // pixels/ms

        public ProtoChartOnTouchListener(Object data) {
            mData =  data;
        }

        public static void assign(ChartView view, Object data) {
            // Reuses the listener stored in the view's tag and swaps in the new data. Otherwise it
            // creates one, tags the view with it and sets it as the touch listener, so rebinding a
            // recycled view does not add more listeners.
            final Object tag = view.getTag(R.id.view_event_handler_tag);
            if (tag instanceof ProtoChartOnTouchListener) {
                ((ProtoChartOnTouchListener)tag).mData = data;
            } else {
                final ProtoChartOnTouchListener listener = new ProtoChartOnTouchListener(data);
                view.setTag(R.id.view_event_handler_tag, listener);
                view.setOnTouchListener(listener);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final ChartView view = (ChartView)v;

            // We handle the event and that's important, because we want the parent to behave differently while
            // a chart is being touched. We want to do this regardless of what we do do with the event.
            view.getParent().requestDisallowInterceptTouchEvent(true);

            // We've handled the event, but ignore directly if the chart is not doing interactions.
            if (!view.supportsTouch()) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }

            // Check if the touch is still on the chart
            if (ViewUtil.isOutsideOfView(view, event.getX(), event.getY())) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
                ViewEvent.obtain(view, STOP_TOUCH_EVENT)
                        .setData(mData)
                        .send();
                return false;
            }

            boolean handledEvent = false;

            // Logic for swipe determination vs. action interaction
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    mTouchCaptured = false;
                    mTouchProcessed = false;
                    mTouchStartTime = System.currentTimeMillis();
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                    view.setTouchBlocked(true);
                    handledEvent = true;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Example: 50 px covered 40 ms after the down is 1.25 px/ms, so the gesture
                    // counts as a swipe. 30 px in 120 ms is 0.25 px/ms past the time limit, so it
                    // is captured. 20 px in 50 ms meets neither test, and the event is left
                    // unhandled.
                    final float distance = (float)Math.hypot(event.getX() - mTouchStartX, event.getY() - mTouchStartY);
                    final float timeDelta = System.currentTimeMillis() - mTouchStartTime;
                    // In float math a move in the same millisecond as the down gives infinite
                    // speed, or NaN if the finger has not moved; NaN fails both comparisons, so no
                    // decision is made.
                    final float speed = distance / timeDelta;

                    // If the touch has not been processed yet and the speed exceeds the threshold or
                    // enough time has passed, then we make the determination if we want to
                    // continue to capture the touch.
                    if (!mTouchProcessed && (speed > MAX_TOUCH_CAPTURE_SPEED || timeDelta > TOUCH_PROCESSING_TIME)) {
                        // The decision is made once per gesture; later moves only follow the
                        // captured or released branch below.
                        mTouchProcessed = true;
                        if (speed <= MAX_TOUCH_CAPTURE_SPEED) {
                            mTouchCaptured = true;
                            view.setTouchBlocked(false);
                        } else {
                            // Too fast: the gesture is treated as a swipe for the parent. The move
                            // is rewritten as an up so the chart finishes its own touch handling
                            // before StopTouch is sent.
                            view.getParent().requestDisallowInterceptTouchEvent(false);

                            // We let the grandparents know that we are done with the touch and simulate the up
                            // event.
                            event.setAction(MotionEvent.ACTION_UP);
                            view.onTouchEvent(event);

                            ViewEvent.obtain(view, STOP_TOUCH_EVENT)
                                    .setData(mData)
                                    .send();
                            handledEvent = true;
                            break;
                        }
                    }

                    // A captured touch is passed on to the chart; a processed but uncaptured one is released
                    if (mTouchCaptured) {
                        // We process the touch ourselves.
                        view.onTouchEvent(event);
                        ViewEvent.obtain(view, TOUCH_EVENT)
                                .setData(mData)
                                .send();
                        handledEvent = true;
                    } else if (mTouchProcessed) {
                        // We let the grandparents know that we are done with the touch.
                        view.getParent().requestDisallowInterceptTouchEvent(false);

                        ViewEvent.obtain(view, STOP_TOUCH_EVENT)
                                .setData(mData)
                                .send();
                        handledEvent = true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // The gesture ends normally: the parent is released, the chart gets the up,
                    // and StopTouch is sent.
                    view.getParent().requestDisallowInterceptTouchEvent(false);

                    view.onTouchEvent(event);
                    ViewEvent.obtain(view, STOP_TOUCH_EVENT)
                            .setData(mData)
                            .send();
                    handledEvent = true;
                    break;
            }

            // Any other action, such as cancel, falls through unhandled, sends no event and leaves
            // the parent's interception disabled.
            return handledEvent;
        }
    }
}
