/*
 * Draws line-chart series onto a canvas, caching one path and one canvas-sized bitmap per series
 * so later frames only blit and clip. drawSeries picks one of two routes. The plain route reveals
 * the line with the animation, then adds a crosshair, a dot and the series label. The highlight
 * route, used for a touched or set datum, places hover labels, dims the line past the crosshair
 * and draws a dot at the datum. The last series with a non-empty label owns a text label laid out
 * in the constructor; building another series' path slides that label's rectangles left along the
 * line to keep them clear of it.
 */
package com.amazon.gloria.graphiq.widget.chart.series;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.gloria.graphiq.widget.chart.animation.Animations;
import com.amazon.gloria.graphiq.widget.chart.axes.ChartAxes;
import com.amazon.gloria.graphiq.widget.chart.core.ChartDataPoint;
import com.amazon.gloria.graphiq.widget.chart.core.ChartFieldConfig;
import com.amazon.gloria.graphiq.widget.chart.core.ChartOptions;
import com.amazon.gloria.graphiq.widget.chart.formatters.DateFormatter;
import com.amazon.gloria.graphiq.widget.chart.formatters.NumericFormatter;
import com.amazon.gloria.graphiq.widget.chart.themes.ChartDimensions;
import com.amazon.gloria.graphiq.widget.chart.themes.ShadowLayerInfo;
import com.amazon.gloria.graphiq.widget.chart.themes.ThemeProvider;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * The series group to display all line charts
 */
class LineSeriesGroup extends SeriesGroup {
    /**
     * Vertical height in pixels of cross hair above bottom of chart
     */
    private static final int CROSSHAIR_BOTTOM_ADJ = 4;
    /**
     * Pixel gap between the series label rectangle and the line end it is anchored to; it is also
     * added to the rectangle's width and height.
     */
    private static final int SERIES_LABEL_PADDING = 3;
    /**
     * Sample text measured only for its height, which lifts hover labels above their datum.
     */
    private static final String HEIGHT_TEST_STRING = "TEXTTEST";

    /**
     * Used only to create the hover label TextViews.
     */
    private Context mContext;

    /**
     * Datum set through setHighlight; drawSeries and drawExtras use it when no touch is active.
     */
    private ChartDataPoint mHighlightedDatum;
    /**
     * The last series in constructor order with a non-empty label, or null if none has one.
     */
    private Series mLabeledSeries;
    /**
     * Shared paint whose alpha is overwritten before each bitmap blit in drawPathClipped and
     * drawMutedPath.
     */
    private Paint _mutePaint = new Paint();
    /**
     * Layout of the labeled series' text, built in computeSeriesLabelBounds; it stays null when
     * there is no labeled series.
     */
    private StaticLayout mLabelText;
    /**
     * Candidate label rectangle above the line end; computeLabelsForSeries resets and moves it in
     * place for each series whose path is built.
     */
    private RectF mUpperLabelBounds;
    /**
     * Candidate label rectangle below the line end, handled the same way as the upper one.
     */
    private RectF mLowerLabelBounds;
    /**
     * Scratch rectangle reused for text measurement, so its contents are only valid right after a
     * getTextBounds call.
     */
    private Rect _textBounds = new Rect();
    /**
     * Path cache keyed by series; nothing in this class removes entries.
     */
    private HashMap<Series, Path> mPaths;
    /**
     * Bitmap cache keyed by series; each bitmap is sized to the canvas passed on the series' first
     * draw.
     */
    private HashMap<Series, Bitmap> mPathBitmaps;

    /**
     * Hover label views, created lazily by index in initializeSeriesLabelView and reused across
     * frames.
     */
    private TextView[] mHighlightLabelViews;

    /**
     * Initialize the series group for the given series.
     *
     * @param context the context used to create label views
     * @param options the chart options
     * @param series  the series to display
     */
    LineSeriesGroup(Context context, ChartOptions options, Series[] series) {
        // The label view array is sized from the series given here, but later code indexes it by
        // positions in mOptions.getSeries().
        super(options, series);
        mContext = context;
        mHighlightLabelViews = new TextView[series.length];
        mPaths = new HashMap<>();
        mPathBitmaps = new HashMap<>();
        // The loop overwrites on each match, so the last labeled series wins; with labels "",
        // "Avg", "Max" the series labeled "Max" is chosen.
        if (series.length > 0) {
            for (Series s : series) {
                String label = s.getLabel();
                if (label != null && label.length() > 0) {
                    mLabeledSeries = s;
                }
            }
        }
        // The label layout is built eagerly, so mLabelText is ready whenever mLabeledSeries is
        // non-null.
        Paint labelPaint = options.getTheme().getPaint(ThemeProvider.PAINT.SERIES_LINE_LABEL);
        computeSeriesLabelBounds(labelPaint);
    }

    /**
     * Stores the datum to highlight when nothing is touched; the next drawSeries call picks it up.
     */
    @Override
    public void setHighlight(ChartDataPoint datum) {
        this.mHighlightedDatum = datum;
    }

    /**
     * Maps a touch to a datum through the primary axis. The result comes from the first touchable
     * series whose data reaches the touched value. Otherwise it returns null, for example for a
     * touch past every series' last point.
     */
    @Override
    public ChartDataPoint nearestChartDataPoint(ChartAxes axes, PointF coordinate) {
        // Find the primary displayable field at the touch location
        BigDecimal primaryAxisValueScaled = axes.scaleToPrimaryAxis(coordinate);
        // A null scaled value means the primary field cannot be scaled (a text field), so the base
        // class finds the nearest point on screen.
        if (primaryAxisValueScaled == null) {
            return super.nearestChartDataPoint(axes, coordinate); // text primary field: nearest on screen
        }

        ChartFieldConfig primaryField = mOptions.getPrimaryField();
        // Find the nearest render-able value of the primary series
        for (Series series : mSeries) {
            if (!series.isTouchable()) {
                continue;
            }
            ChartDataPoint[] seriesData = series.getData();
            // The scan stops at the first value at or past the touch, so it treats the data as
            // ordered by primary value.
            for (int i = 0; i < seriesData.length; i++) {
                ChartDataPoint currDatum = seriesData[i];
                BigDecimal currValue = currDatum.getNumericValue(primaryField);
                int diff = currValue.compareTo(primaryAxisValueScaled);

                // Read as diff == 0 || (diff > 0 && i == 0); this also keeps i - 1 below from
                // going negative.
                if (diff == 0 || diff > 0 && i == 0) {
                    // exact match, or the first value already lies past the touched value
                    return currDatum;
                } else if (diff < 0) {
                    // we have not yet crossed the intended X-axis value, continue the loop
                    continue;
                }
                // we have overflowed the intended X-axis value, compare with the previous value
                ChartDataPoint prevDatum = seriesData[i - 1];
                // Both neighbours are compared by absolute distance from the touched value.
                BigDecimal prevDiff = prevDatum.getNumericValue(primaryField).subtract(primaryAxisValueScaled).abs();
                BigDecimal currDiff = currValue.subtract(primaryAxisValueScaled).abs();
                // Ties go to the later datum. With values 10 and 20, a touch at 15 returns 20 and
                // a touch at 14 returns 10.
                return prevDiff.compareTo(currDiff) >= 0 ? currDatum : prevDatum;
            }
        }
        return null;
    }

    /**
     * A touched datum takes precedence over the stored highlight. The highlight route runs only
     * after the load animation and only when the series may be highlighted.
     */
    @Override
    protected void drawSeries(Canvas canvas, ChartAxes axes, Series series, ChartDataPoint touchedDatum) {
        // The labeled series is not drawn while a datum is touched
        if (touchedDatum != null && series == mLabeledSeries) {
            // During a touch the labeled series is skipped entirely, so its line is not drawn at
            // all.
            return;
        }
        ChartDataPoint datum = touchedDatum != null ? touchedDatum : mHighlightedDatum;
        boolean metadataIsFine = canHighlightDatum(series, datum);
        boolean animationIsComplete = mOptions.getAnimation().isLoaded();
        boolean shouldDrawTouchedDatum = metadataIsFine && animationIsComplete;

        if (shouldDrawTouchedDatum) {
            // The flag is true only for a real touch, which is what HIDE_INITIALLY display options
            // react to.
            drawTouchedDatum(canvas, series, axes, datum, touchedDatum != null);
        } else {
            drawPath(canvas, series, axes, series.getPaint());
            drawExtras(canvas, series, axes);
        }
    }

    /**
     * The bitmap is built with the given paint only on first use; later calls reuse it whatever
     * paint they pass.
     */
    private void drawPath(Canvas canvas, Series s, ChartAxes axes, Paint paint) {
        if (!mPathBitmaps.containsKey(s)) {
            setBitmapForSeries(canvas, axes, s, paint);
        }

        // Element 1 of the primary extent serves as the reveal width, measured from x = 0.
        int width = axes.getPrimaryAxisPixelExtent()[1];
        float percentage = mOptions.getAnimation().getProgress(
                Animations.TARGET.SERIES_LINE, Animations.PROPERTY.SIZE);
        // With a width of 600 and an animation progress of 0.5, only x below 300 is shown, so the
        // line grows left to right.
        drawPathClipped(canvas, s, 255, 0, (int) (width * percentage));
    }

    /**
     * Highlight route for one series. It draws, in order, the muted or full line, an optional
     * crosshair, the dot at the datum and optional hover labels.
     */
    private void drawTouchedDatum(Canvas canvas,
                                  Series series,
                                  ChartAxes axes,
                                  ChartDataPoint datum,
                                  boolean wasDatumTouched) {
        int primaryCoordinate = axes.toPixelCoordinate(mOptions.getPrimaryField(), datum);
        // Positioning must run first: it sets each label's text alignment, which
        // isAnyHighlightLabelFlipped reads on the next line.
        int[][] locations = findHighlightLabelPositions(canvas, axes, datum);
        boolean isFlipped = isAnyHighlightLabelFlipped();
        int y = axes.toPixelCoordinate(series.getValueField(), datum);
        Point intersection = getCoordinate(primaryCoordinate, y);

        if (shouldDisplay(mOptions.getDisplayOfHoverLabel(), wasDatumTouched)) {
            // If any label is flipped to the left of the crosshair, a split of -1 dims the whole
            // line. Otherwise only the part right of the crosshair is dimmed.
            drawMutedPath(canvas, series, axes, isFlipped ? -1 : intersection.x);
        } else {
            drawPath(canvas, series, axes, series.getPaint());
        }

        if (shouldDisplay(mOptions.getDisplayOfCrossHair(), wasDatumTouched)) {
            drawCrossHair(canvas, intersection.x, axes);
        }

        // The dot is drawn whatever the display options say.
        drawGlassDot(canvas, series.getHighlightColor(), intersection);

        if (shouldDisplay(mOptions.getDisplayOfHoverLabel(), wasDatumTouched)) {
            drawHighlightLabelsAtLocations(canvas, datum, locations);
        }
    }

    /**
     * Draws the line fully opaque left of split and at alpha 127 from split to the canvas edge, or
     * dims it all when split is -1.
     */
    private void drawMutedPath(Canvas canvas, Series s, ChartAxes axes, int split) {
        if (!mPathBitmaps.containsKey(s)) {
            // On first use the bitmap takes its colour from the theme's SERIES paint instead of
            // the series paint.
            Paint paint = getSeriesPaint(s, mOptions.getTheme().getPaint(ThemeProvider.PAINT.SERIES));
            setBitmapForSeries(canvas, axes, s, paint);
        }

        if (split != -1) {
            drawPathClipped(canvas, s, 255, 0, split);
            drawPathClipped(canvas, s, 127, split, canvas.getWidth());
        } else {
            _mutePaint.setAlpha(127);
            canvas.drawBitmap(mPathBitmaps.get(s), 0, 0, _mutePaint);
        }
    }

    /**
     * Save, clip and restore keep the clip from affecting later drawing. At opacity 255 a null
     * paint blits the bitmap unchanged.
     */
    private void drawPathClipped(Canvas canvas, Series s, int opacity, int startX, int endX) {
        _mutePaint.setAlpha(opacity);
        canvas.save();
        canvas.clipRect(startX, 0, endX, canvas.getHeight());
        canvas.drawBitmap(mPathBitmaps.get(s), 0, 0, opacity == 255 ? null : _mutePaint);
        canvas.restore();
    }

    private boolean canHighlightDatum(Series s, ChartDataPoint datum) {
        // The non-short-circuit & runs both checks; isDatumDisplayable handles a null datum
        // itself.
        return isTouchEnabled(s) & isDatumDisplayable(s, datum);
    }

    /**
     * The path is stored first, then the label rectangles are moved against it.
     */
    private void calculateSeriesPath(Series s, ChartAxes axes) {
        setPathForSeries(s, axes);
        computeLabelsForSeries(s, axes);
    }

    /**
     * Builds the path from the last datum back to the first. An empty series gives an empty path.
     */
    private void setPathForSeries(Series s, ChartAxes axes) {
        ChartDataPoint[] data = s.getData();
        Path path = new Path();

        for (int index = data.length - 1; index >= 0; index--) {
            Point point = getCoordinate(s, axes, data[index]);
            if (index == data.length - 1) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        mPaths.put(s, path);
    }

    /**
     * Walks the series from right to left, keeping two path pieces since the last label move. Each
     * is tested against the upper and lower label rectangles. The rectangles are shared, so their
     * final position reflects the series processed last.
     */
    private void computeLabelsForSeries(Series s, ChartAxes axes) {
        // The labeled series never pushes its own label, and with no labeled series there is
        // nothing to place.
        if (s == mLabeledSeries || mLabeledSeries == null) {
            return;
        }
        Path upperNonCollidingPath = new Path();
        Path lowerNonCollidingPath = new Path();
        RectF intersectionBounds = new RectF();
        ChartDataPoint[] data = s.getData();
        for (int index = data.length - 1; index >= 0; index--) {
            Point point = getCoordinate(s, axes, data[index]);
            // The first step handles the rightmost datum. It resets both rectangles to the labeled
            // series' last point before any collision test.
            if (index == data.length - 1) {
                // compute rectangles above and below the chart end
                ChartDataPoint[] labeledData = mLabeledSeries.getData();
                Point labelStart = getCoordinate(mLabeledSeries, axes, labeledData[labeledData.length - 1]);
                placeLabelRectAtChartEnd(labelStart, mUpperLabelBounds, true);
                placeLabelRectAtChartEnd(labelStart, mLowerLabelBounds, false);

                // start the paths from the end coordinates
                upperNonCollidingPath.moveTo(point.x, point.y);
                lowerNonCollidingPath.moveTo(point.x, point.y);
            } else {
                // increase the path length
                upperNonCollidingPath.lineTo(point.x, point.y);
                lowerNonCollidingPath.lineTo(point.x, point.y);
            }

            // Each new segment is tested after it is added, so the label can slide left point by
            // point.
            fixBoundsIfSeriesLabelOverlaps(point, upperNonCollidingPath, mUpperLabelBounds, intersectionBounds);
            fixBoundsIfSeriesLabelOverlaps(point, lowerNonCollidingPath, mLowerLabelBounds, intersectionBounds);
        }
    }

    /**
     * The right edge sits on the point's x, and the rectangle sits one padding above or below the
     * point. For a point at (500,200) with a 60x30 layout: above gives left 437, top 164, bottom
     * 197; below gives top 203, bottom 236.
     */
    private void placeLabelRectAtChartEnd(Point point, RectF bounds, boolean aboveLine) {
        float width = mLabelText.getWidth() + SERIES_LABEL_PADDING;
        float height = mLabelText.getHeight() + SERIES_LABEL_PADDING;

        bounds.right = point.x;
        bounds.left = point.x - width;
        bounds.bottom = aboveLine ? point.y - SERIES_LABEL_PADDING : point.y + height + SERIES_LABEL_PADDING;
        bounds.top = aboveLine ? point.y - height - SERIES_LABEL_PADDING : point.y + SERIES_LABEL_PADDING;
    }

    /**
     * On collision the label keeps its width and height but is moved so its right edge sits at the
     * current point's x. The path is then restarted there, so only segments further left are
     * tested next.
     */
    private void fixBoundsIfSeriesLabelOverlaps(Point point,
                                                Path intersectionPath,
                                                RectF labelBounds,
                                                RectF intersectionBounds) {
        // find if the new path segment collides with the label bounds
        intersectionPath.computeBounds(intersectionBounds, true);
        // RectF.intersect overwrites the scratch bounds with the overlap; they are recomputed on
        // each call.
        if (intersectionBounds.intersect(labelBounds)) {
            // OK, compute the rectangular boundaries of the series label text when it
            // is placed at left of the x coordinate given
            float width = labelBounds.width();
            labelBounds.left = point.x - width;
            labelBounds.right = point.x;

            // reset the path to start from the new coordinates we had computed
            intersectionPath.reset();
            intersectionPath.moveTo(point.x, point.y);
        } else if (intersectionBounds.right >= labelBounds.right && intersectionBounds.left < labelBounds.left) {
            // no collision, but the path already spans the label horizontally,
            // so restart it from the current point
            intersectionPath.reset();
            intersectionPath.moveTo(point.x, point.y);
        }
    }

    /**
     * Computes the path lazily (which also moves the label rectangles). It then renders the line
     * once into an ARGB bitmap the size of the canvas.
     */
    private void setBitmapForSeries(Canvas canvas, ChartAxes axes, Series s, Paint paint) {
        if (!mPaths.containsKey(s)) {
            calculateSeriesPath(s, axes);
        }
        Path path = mPaths.get(s);
        Paint seriesPaint = getSeriesPaint(s, paint);

        Bitmap pathBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        mPathBitmaps.put(s, pathBitmap);
        Canvas pathCanvas = new Canvas(pathBitmap);

        // The series' own line drawer renders onto the offscreen canvas; the visible canvas is
        // untouched here.
        s.getSeriesLineDrawer().draw(path, pathCanvas, seriesPaint, axes, s);
    }

    /**
     * Plain-route extras: the series label, then a crosshair at the highlighted point or the
     * animation edge, and a dot where it meets this line.
     */
    private void drawExtras(Canvas canvas, Series s, ChartAxes axes) {
        // Runs for every series drawn on the plain route, before the early return below.
        drawSeriesLineLabel(canvas, axes);
        if (!s.isHighlightable() || s == mLabeledSeries) {
            return;
        }

        ChartDataPoint[] data = s.getData();

        // "Draw" high line if necessary
        int width = axes.getPrimaryAxisPixelExtent()[1];
        boolean isChartHighlighted = mHighlightedDatum != null;
        Point drawnPoint = null;
        if (isChartHighlighted) {
            drawnPoint = getCoordinate(s, axes, mHighlightedDatum);
        }
        float percentage = mOptions.getAnimation().getProgress(
                Animations.TARGET.SERIES_LINE, Animations.PROPERTY.SIZE);

        int xPixel;
        // With a width of 600 and a progress of 0.5 the edge is 300; a highlighted point at 420 is
        // not revealed yet, so the crosshair stays at 300.
        if (isChartHighlighted && drawnPoint.x <= (width * percentage)) {
            xPixel = drawnPoint.x;
        } else {
            xPixel = (int) (width * percentage);
        }
        drawCrossHair(canvas, xPixel, axes);

        // "Draw" the last point before the high line
        for (int i = 0; i < data.length; i++) {
            Point point = getCoordinate(s, axes, data[i]);

            // The highlighted datum is at or left of the crosshair. The dot snaps to the
            // crosshair's x at that datum's y.
            if (data[i] == mHighlightedDatum && xPixel >= point.x) {
                // If the high line lies on this point, draw the point
                point.x = xPixel;

                drawGlassDot(canvas, s.getHighlightColor(), point);

                break;
            } else if (point.x > xPixel && i > 0) {
                // Otherwise snap to the point that comes before the high line
                Point prevPoint = getCoordinate(s, axes, data[i - 1]);
                float xDiff = point.x - prevPoint.x;
                int yInter;
                // A vertical segment would divide by zero, so the dot takes this point's y.
                if (xDiff == 0) {
                    yInter = point.y;
                } else {
                    float m = (point.y - prevPoint.y) / xDiff;
                    // From (100,300) to (200,200) with the crosshair at 150: m = -1, giving y =
                    // 300 - 50 = 250.
                    yInter = (int) (prevPoint.y + m * (xPixel - prevPoint.x));
                }
                drawGlassDot(canvas, s.getHighlightColor(), new Point(xPixel, yInter));

                break;
            }
        }
    }

    /**
     * ALWAYS and NEVER are fixed answers; HIDE_DURING_ANIMATION waits for loading to finish;
     * HIDE_INITIALLY shows only for a real touch.
     */
    private boolean shouldDisplay(ChartOptions.Display option, boolean didHighlightThis) {
        switch (option) {
            case ALWAYS:
                return true;
            case HIDE_DURING_ANIMATION:
                return mOptions.getAnimation().isLoaded();
            case HIDE_INITIALLY:
                return didHighlightThis;
            case NEVER:
                return false;
            default:
                return false;
        }
    }

    private void drawDot(Canvas canvas, int color, Point point) {
        ThemeProvider themeProvider = mOptions.getTheme();
        Paint dotPaint = themeProvider.getPaint(ThemeProvider.PAINT.HIGHLIGHT_DOT);
        // The colour is set on the paint object the theme returns, so each call overwrites it.
        dotPaint.setColor(color);
        canvas.drawCircle(point.x, point.y, mOptions.getGlassDotRadius(), dotPaint);
    }

    /**
     * Draws the coloured dot, then the theme's glass overlay at the same radius on top.
     */
    private void drawGlassDot(Canvas canvas, int color, Point point) {
        drawDot(canvas, color, point);
        ThemeProvider themeProvider = mOptions.getTheme();
        Paint glassPaint = themeProvider.getPaint(ThemeProvider.PAINT.GLASSDOT);
        canvas.drawCircle(point.x, point.y, mOptions.getGlassDotRadius(), glassPaint);
    }

    /**
     * Draws the series label in whichever rectangle fits vertically, preferring the one further
     * right. It fades in with the line's opacity animation.
     */
    private void drawSeriesLineLabel(Canvas canvas, ChartAxes axes) {
        if (mUpperLabelBounds == null || mLowerLabelBounds == null) {
            return;
        }

        // Element 0 of the value extent is treated as the lower pixel edge and element 1 as the
        // upper one.
        int axisMax = axes.getValueAxisPixelExtent()[0];
        int axisMin = axes.getValueAxisPixelExtent()[1];
        // Both candidates spill out of the plot vertically, so no label is drawn.
        if (mUpperLabelBounds.top < axisMin && mLowerLabelBounds.bottom > axisMax) {
            return;
        }
        RectF bounds;
        if (mLowerLabelBounds.bottom > axisMax) {
            bounds = mUpperLabelBounds;
        } else if (mUpperLabelBounds.top < axisMin) {
            bounds = mLowerLabelBounds;
        } else {
            // Both fit, so the rectangle pushed left the least is used.
            bounds = mUpperLabelBounds.right >= mLowerLabelBounds.right ?
                    mUpperLabelBounds : mLowerLabelBounds;
        }

        // A label slid past the left edge of the plot is dropped.
        if (bounds.left < axes.getPrimaryAxisPixelExtent()[0]) {
            return;
        }
        Paint labelPaint = mLabelText.getPaint();
        // The alpha is scaled only for this draw and restored after, because the layout's paint
        // persists across frames.
        int savedAlpha = labelPaint.getAlpha();
        float progress = mOptions.getAnimation().getProgress(
                Animations.TARGET.SERIES_LINE, Animations.PROPERTY.OPACITY);
        labelPaint.setAlpha((int) (savedAlpha * progress));

        canvas.save();
        // The layout draws at its own origin, so the canvas is moved to the rectangle's top-left
        // corner.
        canvas.translate((int) bounds.left, (int) bounds.top);
        mLabelText.draw(canvas);
        canvas.restore();
        // undo the paint's alpha component modification
        labelPaint.setAlpha(savedAlpha);
    }

    private void drawCrossHair(Canvas canvas, int x, ChartAxes axes) {
        Integer[] extent = axes.getValueAxisPixelExtent();
        ThemeProvider theme = mOptions.getTheme();
        Paint p = theme.getPaint(ThemeProvider.PAINT.CROSSHAIR);
        // The line runs from element 1 of the value extent down to CROSSHAIR_BOTTOM_ADJ pixels
        // past element 0.
        canvas.drawLine(x, extent[1], x, extent[0] + CROSSHAIR_BOTTOM_ADJ, p);
    }

    private boolean isTouchEnabled(Series series) {
        // The count comes from mOptions.getSeries(); with 0 or more than 2 series no series can be
        // highlighted.
        int numSeries = mOptions.getSeries().length;
        return (
                (numSeries <= 2 && numSeries > 0) &&  // Only turn on by default for 1 or 2 series charts
                        series.isTouchable() &&               // Not permanently turned off by the user
                        series.isHighlightable()              // Series says it's ok to highlight it
        );
    }

    private boolean isDatumDisplayable(Series s, ChartDataPoint datum) {
        // A datum qualifies only when it is non-null, has the series' value field and has a
        // non-empty display value.
        ChartFieldConfig valueField = s.getValueField();
        return (
                (datum != null && datum.hasValue(valueField)) &&              // The datum has the right value in it
                        !TextUtils.isEmpty(s.getDisplayValue(datum))          // Don't display if the display value is empty
        );
    }

    /**
     * Positions one hover label per series in three passes. The first pass sets start points, the
     * second fills and measures the views, and the third offsets them horizontally. It returns x
     * and y per series index; entries for series that are not highlighted stay at (0,0).
     */
    private int[][] findHighlightLabelPositions(Canvas canvas, ChartAxes axes, ChartDataPoint datum) {
        Series[] series = mOptions.getSeries();
        int numSeries = series.length;
        ThemeProvider theme = mOptions.getTheme();
        Paint labelPaint = theme.getPaint(ThemeProvider.PAINT.HIGHLIGHT_SERIES);

        // Find initial label positions
        int[][] locations = new int[numSeries][2];
        int numHighlighted = 0;
        // The height of the sample string is measured once and reused for every series.
        labelPaint.getTextBounds(HEIGHT_TEST_STRING, 0, HEIGHT_TEST_STRING.length(), _textBounds);
        for (int i = 0; i < numSeries; ++i) {
            Series s = series[i];
            if (isTouchEnabled(s) && isDatumDisplayable(s, datum)) {
                numHighlighted++;
                locations[i][0] = axes.toPixelCoordinate(s.getPrimaryField(), datum);
                // The label starts at the datum's x, one text height above its y: a datum at y 200
                // with 14-pixel text gives 186.
                locations[i][1] = (
                        axes.toPixelCoordinate(s.getValueField(), datum) -
                                (_textBounds.bottom - _textBounds.top)
                );
            }
        }

        // Update views with new text and measure out actual space for them
        int maxPlacedHeight = 0;
        for (int i = 0; i < numSeries; ++i) {
            Series s = series[i];
            // Views are created only for highlightable series; other indices may stay null.
            if (!s.isHighlightable()) {
                continue;
            }
            // Given a series, initialize a view which can be drawn in the correct location
            TextView v = initializeSeriesLabelView(i, s, labelPaint);

            String displayPrimary = getFormattedSeriesLabel(s, datum);
            // {displayValue} is replaced first, then {primaryValue}. A template "{primaryValue}:
            // {displayValue}" with values 5 and 42 yields "5: 42", which is then parsed as HTML.
            String displayValue = s.getDisplayValueTemplate().replace("{displayValue}", s.getDisplayValue(datum));

            // Set the text for the type of the field
            v.setText(Html.fromHtml(displayValue.replace("{primaryValue}", displayPrimary)));

            // Measure the view and lay it out at its measured size
            v.measure(canvas.getWidth(), canvas.getHeight());
            // Laying the view out at its measured size lets draw() render it without a parent.
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

            // Need to find out the potential max height to avoid clipping the bottom
            // of plot area in average case
            maxPlacedHeight = Math.max(maxPlacedHeight, v.getMeasuredHeight());
            avoidClippingAtBottom(
                    locations[i],
                    axes.getValueAxisPixelExtent()[0],
                    v.getMeasuredHeight()
            );
        }

        // If two series are highlighted, separate their labels
        if (numHighlighted == 2) {
            // Only two labels can overlap each other, since isTouchEnabled allows at most two
            // series.
            locations = fixLocations(locations, axes.getValueAxisPixelExtent()[0], maxPlacedHeight);
        }

        // Final alignment and padding for views
        int xPadding = ChartDimensions.PADDING_COMPONENT.get();
        for (int i = 0; i < numSeries; ++i) {
            Series s = series[i];
            String text = s.getDisplayValue(datum);

            if (TextUtils.isEmpty(text) || !s.isHighlightable()) {
                continue;
            }

            // Get initial placed location
            int x = locations[i][0];
            int y = locations[i][1];

            // Find out if we are going to be cropped off the end
            mHighlightLabelViews[i].measure(0, 0);
            float labelWidth = mHighlightLabelViews[i].getMeasuredWidth();
            // The label flips when it plus padding on both sides would pass the chart width. With
            // x 550, a width of 80, padding 8 and a chart width of 640, 646 > 640, so x becomes
            // 550 - 8 - 80 = 462.
            boolean flipSigns = x + labelWidth + (xPadding * 2) > mOptions.getWidth();

            // Add or subtract padding to the x coordinate
            x += (flipSigns ? -1 : 1) * xPadding;

            // Shift the x coordinate to the left if we're placing to left of the positioned x coordinate
            x = (int) (x - (flipSigns ? labelWidth : 0));

            // The alignment also records the flip for isAnyHighlightLabelFlipped.
            mHighlightLabelViews[i].setTextAlignment(flipSigns ? TextView.TEXT_ALIGNMENT_TEXT_END : TextView.TEXT_ALIGNMENT_TEXT_START);

            locations[i][0] = x;
            locations[i][1] = y;
        }

        return locations;
    }

    // Locations must be calculated correctly first b/c 2 rendered labels need to be adjusted
    private void drawHighlightLabelsAtLocations(Canvas canvas, ChartDataPoint datum, int[][] locations) {
        Series[] series = mOptions.getSeries();
        int numSeries = series.length;

        for (int i = 0; i < numSeries; ++i) {
            Series s = series[i];

            String text = s.getDisplayValue(datum);

            // The same skip rule as the final positioning pass, so each view drawn here was filled
            // and placed there for this datum.
            if (TextUtils.isEmpty(text) || !s.isHighlightable()) {
                continue;
            }

            // Need to pull from TextView and draw the text
            int x = locations[i][0];
            int y = locations[i][1];

            canvas.save();
            // The views were laid out at (0,0), so translating the canvas places them at their
            // computed spot.
            canvas.translate(x, y);

            mHighlightLabelViews[i].draw(canvas);

            canvas.restore();
        }
    }

    private boolean isAnyHighlightLabelFlipped() {
        for (TextView v : mHighlightLabelViews) {
            // Reads the alignment left by the latest positioning; entries that were never created
            // are ignored.
            if (v != null && v.getTextAlignment() == TextView.TEXT_ALIGNMENT_TEXT_END) {
                return true;
            }

        }
        return false;
    }

    /**
     * Lazily initializes the each series label view at the given index
     *
     * @param i          the index
     * @param s          the series
     * @param labelPaint the text paint for labels
     */
    private TextView initializeSeriesLabelView(int i, Series s, Paint labelPaint) {
        // Colour, typeface, size and shadow are fixed when the view is created; later changes to
        // the series or paint do not reach an existing view.
        TextView nextView = mHighlightLabelViews[i];

        // This should only be initialized once, then reused for speed
        if (nextView == null) {
            nextView = new TextView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nextView.setLayoutParams(params);
            nextView.setTextColor(s.getColor());
            nextView.setTypeface(labelPaint.getTypeface());
            // Pixel units keep the paint's size as is, without scaling.
            nextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelPaint.getTextSize());

            ShadowLayerInfo shadowLayer = s.getShadowLayer();
            nextView.setShadowLayer(shadowLayer.radius, shadowLayer.dx, shadowLayer.dy, shadowLayer.color);

            mHighlightLabelViews[i] = nextView;
        }

        return nextView;
    }

    private String getFormattedSeriesLabel(Series s, ChartDataPoint datum) {
        String result;
        ChartFieldConfig pf = s.getPrimaryField();
        // String fields are cast directly. Date and numeric fields are expected as BigDecimal;
        // dates are truncated to long for the date formatter.
        if (pf.isString()) {
            result = (String) datum.getValue(pf);
        } else if (pf.isDate()) {
            result = DateFormatter.getTickLabel(
                    ((BigDecimal) datum.getValue(pf)).longValue(),
                    mOptions.getTimeZone(),
                    mOptions.getLocale()
            );
        } else {
            BigDecimal dimension = (BigDecimal) datum.getValue(pf);
            result = NumericFormatter.tickFormat(
                    dimension,
                    0,
                    pf.useSI(),
                    pf.addCommas(),
                    mOptions.getLocale()
            );
        }
        return result;
    }

    /**
     * Pushes two labels apart symmetrically when their y values are closer than one label height,
     * then shifts both back inside the plot. The rows are changed in place and the same array is
     * returned.
     */
    private int[][] fixLocations(int[][] locations, int yMax, int labelHeight) {
        if (locations.length != 2) {
            return locations;
        }
        // On equal y, index 0 is taken as the lower label (larger y).
        int[] max = locations[0][1] >= locations[1][1] ? locations[0] : locations[1];
        int[] min = locations[0][1] >= locations[1][1] ? locations[1] : locations[0];

        int diff = max[1] - min[1]; // diff is non-negative
        if (diff > labelHeight) return locations;


        int padding = ChartDimensions.PADDING_COMPONENT.get();
        int amountToPad = labelHeight - diff;

        // For y 100 and 110 with height 20 and padding 8: the gap is 10 and each moves (10 + 8) /
        // 2 = 9, giving 91 and 119, 28 apart.
        max[1] = max[1] + (amountToPad + padding) / 2;
        min[1] = min[1] - (amountToPad + padding) / 2;

        // If the upper label went above 0, both move down by that overshoot and the upper lands at
        // 0.
        if (min[1] < 0) {
            max[1] = max[1] + min[1] * -1;
            min[1] = min[1] + min[1] * -1;
        } else if (max[1] + labelHeight >= yMax) {
            int diffFromMax = max[1] + labelHeight - yMax;
            min[1] -= diffFromMax;
            max[1] -= diffFromMax;
        }

        return locations;
    }

    private void avoidClippingAtBottom(int[] location, int yMax, int labelHeight) {
        // Clamps a label's y to 0, or lifts it so its bottom sits at yMax. For y 390, height 20
        // and yMax 400, the overshoot is 10, giving 380.
        if (location[1] < 0) {
            location[1] = 0;
        } else if (location[1] + labelHeight >= yMax) {
            int diffFromMax = location[1] + labelHeight - yMax;
            location[1] -= diffFromMax;
        }
    }

    private void computeSeriesLabelBounds(Paint labelPaint) {
        if (mLabeledSeries == null) {
            return;
        }

        String label = mLabeledSeries.getLabel();
        int maxWidth = 0;
        String maxSegment = "";

        TextPaint textPaint = new TextPaint(labelPaint);

        // the label can be multi-line, so split by newline
        for (String segment : label.split("\n")) {
            textPaint.getTextBounds(segment, 0, segment.length(), _textBounds);
            if (_textBounds.width() > maxWidth) {
                maxWidth = _textBounds.width();
                maxSegment = segment;
            }
        }
        textPaint.getTextBounds(maxSegment, 0, maxSegment.length(), _textBounds);

        // The layout is the widest line plus 5 pixels wide and right-aligned in left-to-right
        // text, with 3 pixels of extra line spacing.
        mLabelText = new StaticLayout(label, textPaint, maxWidth + 5,
                Layout.Alignment.ALIGN_OPPOSITE, 1.0F, 3.0F, true);
        int labelHeight = mLabelText.getHeight();
        _textBounds.top = _textBounds.bottom + labelHeight;

        // Both candidates start as copies; placeLabelRectAtChartEnd later repositions them when a
        // series path is built.
        mUpperLabelBounds = new RectF(_textBounds);
        mLowerLabelBounds = new RectF(_textBounds);
    }

    private Paint getSeriesPaint(Series s, Paint fallback) {
        // Copies the theme's SERIES paint so the shared theme paint stays unchanged. Only the
        // colour comes from the fallback, and a positive series width overrides the stroke width.
        Paint res = new Paint(mOptions.getTheme().getPaint(ThemeProvider.PAINT.SERIES));
        res.setColor(fallback.getColor());
        if (s.getWidth() > 0) {
            res.setStrokeWidth(s.getWidth());
        }
        return res;
    }
}
