package com.amazon.gloria.graphiq.widget.chart.series;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.amazon.gloria.graphiq.widget.chart.axes.Axis;
import com.amazon.gloria.graphiq.widget.chart.axes.ChartAxes;
import com.amazon.gloria.graphiq.widget.chart.core.ChartDataPoint;
import com.amazon.gloria.graphiq.widget.chart.core.ChartFieldConfig;
import com.amazon.gloria.graphiq.widget.chart.themes.ShadowLayerInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One series of a chart: the value field plotted against the primary field, with its styling.
 * It holds the chart's data points that have a value for both fields, in data order.
 */
public class Series {

    public enum Type { LINE, BAR, AREA }

    /**
     * Draws a series path that a series group has built from the series' points.
     */
    public interface SeriesLineDrawer {
        void draw(Path path, Canvas canvas, Paint paint, ChartAxes axes, Series series);
    }

    private static final String DEFAULT_TEMPLATE = "{displayValue}";

    private final Type mType;
    private final ChartFieldConfig mPrimaryField;
    private final ChartFieldConfig mValueField;
    private final ChartDataPoint[] mData;
    private ChartFieldConfig mIdField;
    private ChartFieldConfig mDisplayField;
    private String mLabel = "";
    private String mDisplayValueTemplate = DEFAULT_TEMPLATE;
    private boolean mHighlightable = true;
    private boolean mTouchable = true;
    private int mColor = Color.WHITE;
    private int mHighlightColor = Color.WHITE;
    private ShadowLayerInfo mShadowLayer = new ShadowLayerInfo(0, 0, 0, 0);
    private boolean mHasGradient = false;
    private int mGradientStart = 255;
    private int mGradientEnd = 255;
    private int mWidth = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Series(Type type, ChartFieldConfig primaryField, ChartFieldConfig valueField,
                  ChartDataPoint[] data) {
        mType = type;
        mPrimaryField = primaryField;
        mValueField = valueField;
        ArrayList<ChartDataPoint> points = new ArrayList<>();
        for (ChartDataPoint point : data) {
            if (point.hasValue(primaryField) && point.hasValue(valueField)) {
                points.add(point);
            }
        }
        mData = points.toArray(new ChartDataPoint[0]);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
    }

    public Type getType() {
        return mType;
    }

    public ChartFieldConfig getPrimaryField() {
        return mPrimaryField;
    }

    public ChartFieldConfig getValueField() {
        return mValueField;
    }

    public ChartFieldConfig getIdField() {
        return mIdField;
    }

    public void setIdField(ChartFieldConfig idField) {
        mIdField = idField;
    }

    /**
     * The display field, when set, gives the text shown for a datum instead of the value field.
     */
    public void setDisplayField(ChartFieldConfig displayField) {
        mDisplayField = displayField;
    }

    public ChartDataPoint[] getData() {
        return mData;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * A template such as "{primaryValue}: {displayValue}"; the default shows the value alone.
     */
    public String getDisplayValueTemplate() {
        return mDisplayValueTemplate;
    }

    public void setDisplayValueTemplate(String template) {
        mDisplayValueTemplate = template;
    }

    /**
     * @return the datum's display field (or value field) text with prefix and suffix, or "" when
     * the datum has no such value
     */
    public String getDisplayValue(ChartDataPoint datum) {
        ChartFieldConfig field = mDisplayField != null ? mDisplayField : mValueField;
        String display = field.getDisplayString(datum);
        return display == null ? "" : display;
    }

    public boolean isHighlightable() {
        return mHighlightable;
    }

    public void setHighlightable(boolean highlightable) {
        mHighlightable = highlightable;
    }

    public boolean isTouchable() {
        return mTouchable;
    }

    public void setTouchable(boolean touchable) {
        mTouchable = touchable;
    }

    /**
     * @param color a color string Color.parseColor takes, e.g. "#00a8e1"
     */
    public void setColor(String color) {
        mColor = Color.parseColor(color);
        mPaint.setColor(mColor);
    }

    public int getColor() {
        return mColor;
    }

    public void setHighlightColor(String color) {
        mHighlightColor = Color.parseColor(color);
    }

    public int getHighlightColor() {
        return mHighlightColor;
    }

    public void setShadowLayer(ShadowLayerInfo shadowLayer) {
        mShadowLayer = shadowLayer;
        applyShadow(mPaint);
    }

    /**
     * @return the shadow; radius 0 when none was set
     */
    public ShadowLayerInfo getShadowLayer() {
        return mShadowLayer;
    }

    /**
     * Area fills fade from the start alpha at the far end of the value axis to the end alpha at
     * the baseline (0–255 each).
     */
    public void setGradientParams(int startAlpha, int endAlpha) {
        mHasGradient = true;
        mGradientStart = startAlpha;
        mGradientEnd = endAlpha;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * @return the line width in pixels; 0 or less means the theme's width
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * @return a fill paint in the series color with its shadow
     */
    public Paint getPaint() {
        return mPaint;
    }

    /**
     * Lines are stroked. Areas are filled from the line down to the zero of the value axis (with
     * the gradient when one is set) and then stroked.
     */
    public SeriesLineDrawer getSeriesLineDrawer() {
        return mType == Type.AREA ? AREA_DRAWER : LINE_DRAWER;
    }

    private void applyShadow(Paint paint) {
        if (mShadowLayer.radius > 0) {
            paint.setShadowLayer(mShadowLayer.radius, mShadowLayer.dx, mShadowLayer.dy,
                    mShadowLayer.color);
        } else {
            paint.clearShadowLayer();
        }
    }

    private static final SeriesLineDrawer LINE_DRAWER = new SeriesLineDrawer() {
        @Override
        public void draw(Path path, Canvas canvas, Paint paint, ChartAxes axes, Series series) {
            series.applyShadow(paint);
            canvas.drawPath(path, paint);
        }
    };

    private static final SeriesLineDrawer AREA_DRAWER = new SeriesLineDrawer() {
        @Override
        public void draw(Path path, Canvas canvas, Paint paint, ChartAxes axes, Series series) {
            ChartDataPoint[] data = series.getData();
            if (data.length > 0) {
                // Rotated charts put the primary field on Y and the values on X.
                boolean rotated = axes.getPrimaryAxis() == Axis.TYPE.Y;
                int firstPrimary = axes.toPixelCoordinate(series.getPrimaryField(), data[0]);
                int lastPrimary = axes.toPixelCoordinate(series.getPrimaryField(), data[data.length - 1]);
                int baseValue = axes.toPixelCoordinate(BigDecimal.ZERO, series.getValueField());

                // The path runs from the last point to the first, so it is closed along the
                // baseline from the first point's primary position back to the last's.
                Path area = new Path(path);
                area.lineTo(rotated ? baseValue : firstPrimary, rotated ? firstPrimary : baseValue);
                area.lineTo(rotated ? baseValue : lastPrimary, rotated ? lastPrimary : baseValue);
                area.close();

                Paint fill = new Paint(paint);
                fill.setStyle(Paint.Style.FILL);
                fill.clearShadowLayer();
                if (series.mHasGradient) {
                    int color = paint.getColor();
                    int top = axes.getValueAxisPixelExtent()[1];
                    fill.setShader(new LinearGradient(rotated ? top : 0, rotated ? 0 : top,
                            rotated ? baseValue : 0, rotated ? 0 : baseValue,
                            (color & 0x00FFFFFF) | (series.mGradientStart << 24),
                            (color & 0x00FFFFFF) | (series.mGradientEnd << 24),
                            Shader.TileMode.CLAMP));
                }
                canvas.drawPath(area, fill);
            }
            LINE_DRAWER.draw(path, canvas, paint, axes, series);
        }
    };
}
