/*
 * Custom View that draws a chart from JSON. setChart parses the options, drops animations when
 * they are disabled, and builds axes only for a drawable chart. It also clears the groups and the
 * touched datum and flags a layout. The layout itself waits until onDraw, which also reruns it
 * after size changes, because it needs the view's real size. Each draw lays out if flagged, then
 * draws the axes, the legend and the groups, passing all of them mTouchedDatum. Touch events
 * update that field with the datum nearest the finger.
 */
package com.amazon.gloria.graphiq.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.gloria.graphiq.widget.chart.animation.AnimationInfo;
import com.amazon.gloria.graphiq.widget.chart.axes.ChartAxes;
import com.amazon.gloria.graphiq.widget.chart.core.ChartDataPoint;
import com.amazon.gloria.graphiq.widget.chart.core.ChartOptions;
import com.amazon.gloria.graphiq.widget.chart.layouts.ChartLayout;
import com.amazon.gloria.graphiq.widget.chart.series.Series;
import com.amazon.gloria.graphiq.widget.chart.series.SeriesGroup;
import com.amazon.gloria.graphiq.widget.chart.themes.ChartDimensions;
import com.amazon.gloria.graphiq.widget.chart.themes.ThemeProvider;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Draws a chart described by chart JSON (see ChartOptions): the axes with their ticks and labels,
 * a legend when there are several series, and the series. Touching the chart highlights the datum
 * nearest the touch until the touch ends.
 */
public class ChartView extends View {
    private static final String TAG = "ChartView";

    private ChartOptions mOptions;
    private ChartAxes mAxes;
    private ChartLayout mLayout;
    /**
     * Starts empty, so touch and onDraw can loop over it before the first layout.
     */
    private SeriesGroup[] mGroups = new SeriesGroup[0];
    private String mRawData;
    private ChartDataPoint mTouchedDatum;
    private boolean mTouchBlocked = false;
    /**
     * Set by setChart and onSizeChanged, and cleared at the start of layoutChart.
     */
    private boolean mNeedsLayout = false;

    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows a new chart. A chart whose JSON lacks its required parts (fields, data, series) draws
     * nothing.
     */
    public void setChart(JSONObject json) {
        mOptions = ChartOptions.init(json);
        if (!mOptions.shouldAnimate()) {
            // This is done before ChartAxes is built, so the axes and the groups made later see
            // options with no animations.
            mOptions.setAnimations(new AnimationInfo[0]);
        }
        JSONArray data = json.optJSONArray("data");
        // A chart without a "data" array stores null here.
        mRawData = data == null ? null : data.toString();
        // Null axes make onDraw return early and supportsTouch false, so no other code needs to
        // recheck drawability.
        mAxes = isDrawable(mOptions) ? new ChartAxes(mOptions) : null;
        // The old groups belong to the previous chart. Clearing them means a touch before the next
        // layout finds nothing.
        mGroups = new SeriesGroup[0];
        mTouchedDatum = null;
        mNeedsLayout = true;
        invalidate();
    }

    /**
     * @return the chart's "data" array as JSON text, or null without a chart
     */
    public String getRawData() {
        return mRawData;
    }

    /**
     * @return the index in the chart's data of the datum being touched, or -1
     */
    public int getTouchedDatumIndexInRawData() {
        if (mTouchedDatum == null) {
            return -1;
        }
        ChartDataPoint[] data = mOptions.getData();
        for (int i = 0; i < data.length; i++) {
            // The check compares identity, so it finds the very object being touched, even when
            // other data points hold equal values.
            if (data[i] == mTouchedDatum) {
                return i;
            }
        }
        return -1;
    }

    public boolean supportsTouch() {
        return mAxes != null && mAxes.supportsTouch();
    }

    /**
     * While blocked, touches do not move the highlight; the end of a touch still clears it.
     */
    public void setTouchBlocked(boolean blocked) {
        mTouchBlocked = blocked;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mNeedsLayout = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!supportsTouch()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Touches are ignored until layout has run, since the groups still hold positions
                // for the old chart or size. Returning true on DOWN keeps the rest of the gesture
                // coming to this view.
                if (!mTouchBlocked && !mNeedsLayout) {
                    touch(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This runs even while touch is blocked, so the highlight always clears when the
                // finger lifts.
                mTouchedDatum = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void touch(float x, float y) {
        PointF point = new PointF(x, y);
        ChartDataPoint nearest = null;
        // Groups are tried in order and the first non-null answer wins, even if a later group
        // holds a closer point.
        for (SeriesGroup group : mGroups) {
            nearest = group.nearestChartDataPoint(mAxes, point);
            if (nearest != null) {
                break;
            }
        }
        // Redraws only when the nearest datum changes, so moving within one datum's reach causes
        // no invalidate.
        if (nearest != mTouchedDatum) {
            mTouchedDatum = nearest;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no axes or a zero size, the view draws nothing. The pending layout also waits until
        // a real size is known.
        if (mAxes == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (mNeedsLayout) {
            layoutChart();
        }
        mAxes.draw(canvas, mTouchedDatum);
        drawLegend(canvas);
        for (SeriesGroup group : mGroups) {
            group.draw(canvas, mAxes, mTouchedDatum);
        }
        // Keeps requesting a frame on every draw until the animation reports it is loaded.
        if (!mOptions.getAnimation().isLoaded()) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Lays the chart out for the view's size and builds the series groups afresh, since the
     * groups keep what they drew for one size.
     */
    private void layoutChart() {
        // The flag is cleared first, so touches resume from the next event on.
        mNeedsLayout = false;
        mOptions.setWidth(getWidth());
        mOptions.setHeight(getHeight());

        Paint tickPaint = mOptions.getTheme().getPaint(ThemeProvider.PAINT.TICK_LABELS_NUMERIC);
        // The line height is the tick text's full height rounded up. For example, ascent -11.2 and
        // descent 2.9 give ceil(14.1) = 15.
        int lineHeight = (int) Math.ceil(tickPaint.descent() - tickPaint.ascent());
        // The bounds exclude padding. A 400x300 view with 10px padding on every side gives
        // Rect(10, 10, 390, 290).
        Rect bounds = new Rect(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mLayout = new ChartLayout(bounds, lineHeight, ChartDimensions.TICK_LENGTH.get());
        if (mOptions.shouldHideLegend()) {
            mLayout.toggleOff(ChartLayout.Space.legends);
        }
        mOptions.setLayout(mLayout);
        // The groups are created after the axes have modified the layout, so they are built from
        // the final arrangement.
        mAxes.modifyLayout(mLayout);

        mGroups = SeriesGroup.createGroups(getContext(), mOptions);
        ChartDataPoint[] highlights = mOptions.getHighlightDataPoints();
        for (SeriesGroup group : mGroups) {
            // Only the first highlight data point is used for every group, and with none the
            // highlight is null.
            group.setHighlight(highlights.length > 0 ? highlights[0] : null);
        }
    }

    /**
     * One entry per series, left to right: a swatch in the series color and the series label
     * (or its value field's name).
     */
    private void drawLegend(Canvas canvas) {
        Rect space = mLayout.get(ChartLayout.Space.legends);
        // A legend space of zero height, for example one toggled off, skips drawing altogether.
        if (space.height() <= 0) {
            return;
        }
        Paint textPaint = mOptions.getTheme().getPaint(ThemeProvider.PAINT.TICK_LABELS_NUMERIC);
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint swatch = new Paint(Paint.ANTI_ALIAS_FLAG);
        int padding = ChartDimensions.PADDING_COMPONENT.get();
        int size = (int) textPaint.getTextSize();
        // Centres the text on the space's middle. With centerY 20, ascent -11 and descent 3, the
        // baseline is 20 - (-8/2) = 24.
        float baseline = space.centerY() - (textPaint.ascent() + textPaint.descent()) / 2;
        int x = mLayout.getChartRect().left;
        for (Series series : mOptions.getSeries()) {
            String label = series.getLabel();
            if (label == null || label.isEmpty()) {
                label = series.getValueField().getName();
            }
            swatch.setColor(series.getColor());
            // The swatch is a square as tall as the text size, centred vertically on the legend
            // space.
            canvas.drawRect(x, space.centerY() - size / 2, x + size, space.centerY() + size / 2,
                    swatch);
            x += size + padding;
            canvas.drawText(label, x, baseline, textPaint);
            // Each entry advances x by the swatch, the padding, the label width and twice the
            // padding. With size 12, padding 4 and a 30px label, the next entry starts 54px
            // further right.
            x += (int) textPaint.measureText(label) + 2 * padding;
        }
    }

    /**
     * The chart needs a theme, at least one series and at least one datum.
     */
    private static boolean isDrawable(ChartOptions options) {
        // A chart needs a theme, at least one series and at least one datum. Otherwise a warning
        // is logged and false is returned.
        if (options.getTheme() == null || options.getSeries().length == 0
                || options.getData().length == 0) {
            Log.w(TAG, "Chart has no series or data to draw");
            return false;
        }
        return true;
    }
}
