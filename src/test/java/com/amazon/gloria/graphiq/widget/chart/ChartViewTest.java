/*
 * ChartView drawing and touch handling are tested by drawing onto a canvas that records texts with
 * their x, lines, circles, and rects with their colours. Positions are then compared with each
 * other and with tick-label x values rather than with fixed pixels. Charts come from a JSON spec
 * of fields, data rows and series, either bound through a ProtoChart template or passed to
 * setChart. The view is laid out at 600 × 300 without measuring. A touch is a single ACTION_DOWN
 * followed by a draw, and getTouchedDatumIndexInRawData reports which data row it picked, or −1
 * for none.
 */
package com.amazon.gloria.graphiq.widget.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.ViewTemplate;
import com.amazon.gloria.graphiq.proto.ProtoChart;
import com.amazon.gloria.graphiq.widget.chart.formatters.DateFormatter;
import com.amazon.gloria.graphiq.widget.chart.formatters.NumericFormatter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ChartViewTest {

    /**
     * Milliseconds in one day. Row i's time is JAN_1 + i × DAY.
     */
    private static final long DAY = 86400000L;
    private static final long JAN_1 = 1704067200000L; // 2024-01-01 00:00 UTC
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /**
     * The maximum, 50, is at index 3 and the minimum, 10, at index 0. The line test scales by
     * these two.
     */
    private static final int[] VALUES = {10, 30, 20, 50, 40};

    /** Records what the chart draws on it. */
    private static class RecordingCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<Float> textX = new ArrayList<>();
        final List<RectF> lines = new ArrayList<>();
        final List<PointF> circles = new ArrayList<>();
        final List<RectF> rects = new ArrayList<>();
        final List<Integer> rectColors = new ArrayList<>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            textX.add(x);
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lines.add(new RectF(startX, startY, stopX, stopY));
            super.drawLine(startX, startY, stopX, stopY, paint);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles.add(new PointF(cx, cy));
            super.drawCircle(cx, cy, radius, paint);
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            rects.add(new RectF(rect));
            rectColors.add(paint.getColor());
            super.drawRect(rect, paint);
        }
    }

    /**
     * Each data row is [epoch ms, value], for example [JAN_1 + 86400000, 30] for row 1. The spec
     * declares a single series of the given type, coloured #00ff00 with highlight #ff0000. Its UTC
     * timezone and en_US locale match the DateFormatter arguments in labelX, so label lookups find
     * the chart's own texts.
     */
    private static String chart(String type) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < VALUES.length; i++) {
            data.append(i == 0 ? "" : ",").append('[').append(JAN_1 + i * DAY).append(',')
                    .append(VALUES[i]).append(']');
        }
        return "{\"fields\":[{\"key\":\"day\",\"type\":\"date\"},{\"key\":\"sales\",\"type\":\"integer\"}],"
                + "\"data\":[" + data + "],"
                + "\"series\":[{\"type\":\"" + type + "\",\"primaryField\":\"day\",\"valueField\":\"sales\","
                + "\"color\":\"#00ff00\",\"highlightColor\":\"#ff0000\"}],"
                + "\"timezone\":\"UTC\",\"locale\":\"en_US\"}";
    }

    /** Shows the chart as template data: a ChartView node whose chart is bound from the item. */
    private static ChartView show(String type) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ViewFactory factory = new ViewFactory(context);
        factory.addProto(ProtoChart.TYPE, ProtoChart.class, ProtoChart.VIEW_CLASS);
        ViewTemplate template = factory.template(
                new JSONObject("{\"type\": \"ChartView\", \"chart\": \"$data.chart\"}"));
        JSONObject item = new JSONObject().put("data", new JSONObject().put("chart", chart(type)));
        ChartView view = (ChartView) template.create(context, null);
        template.bind(view, item, null);
        view.layout(0, 0, 600, 300);
        return view;
    }

    /**
     * Only ACTION_DOWN is sent, with no UP, so the touch stays active. The draw afterwards records
     * the touched state. y 150 is the middle of the 300 px height.
     */
    private static RecordingCanvas touchAndDraw(ChartView view, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 150, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas;
    }

    /** The x at which the day's tick label was drawn. */
    private static float labelX(RecordingCanvas canvas, int day) {
        String label = DateFormatter.getTickLabel(JAN_1 + day * DAY, UTC, Locale.US);
        int i = canvas.texts.indexOf(label);
        assertTrue("no tick label " + label + " in " + canvas.texts, i >= 0);
        return canvas.textX.get(i);
    }

    @Test
    public void lineChartDrawsAxesAndPointsAtScaledPositions() throws Exception {
        ChartView view = show("line");
        RecordingCanvas axes = new RecordingCanvas();
        view.draw(axes);
        // The largest value, 50, formatted with no decimals, must appear among the axis labels.
        assertTrue(axes.texts.contains(
                NumericFormatter.tickFormat(BigDecimal.valueOf(50), 0, true, false, Locale.US)));

        float[] y = new float[VALUES.length];
        for (int i = 0; i < VALUES.length; i++) {
            // Left of the first point touches the first; just left of the others touches them.
            float x = i == 0 ? 0 : labelX(axes, i) - 1;
            RecordingCanvas touched = touchAndDraw(view, x);
            assertEquals(i, view.getTouchedDatumIndexInRawData());
            PointF dot = touched.circles.get(0);
            if (i > 0) {
                // Except for day 0, the highlighted dot's x must be within 1 px of its day's tick
                // label.
                assertEquals(labelX(axes, i), dot.x, 1f);
            }
            y[i] = dot.y;
        }
        // Screen y falls linearly as the value rises.
        float pixelsPerUnit = (y[0] - y[3]) / (VALUES[3] - VALUES[0]);
        assertTrue(pixelsPerUnit > 0);
        for (int i = 0; i < VALUES.length; i++) {
            assertEquals(y[0] - (VALUES[i] - VALUES[0]) * pixelsPerUnit, y[i], 1f);
        }
    }

    @Test
    public void barChartDrawsBarsFromZeroAndHighlightsTouchedBar() throws Exception {
        ChartView view = show("bar");
        RecordingCanvas plain = new RecordingCanvas();
        view.draw(plain);
        // Exactly one rect per value proves nothing else is drawn with drawRect.
        assertEquals(VALUES.length, plain.rects.size());
        // Bars start at zero, so the baseline label is "0" and heights are proportional.
        assertTrue(plain.texts.contains("0"));
        float bottom = plain.rects.get(0).bottom;
        // The axis baseline runs across the plot at zero.
        boolean baseline = false;
        for (RectF line : plain.lines) {
            // The baseline is a horizontal line at the bars' shared bottom and wider than 500 of
            // the 600 px.
            baseline |= line.top == bottom && line.bottom == bottom && line.width() > 500;
        }
        assertTrue(baseline);
        // The scale comes from the tallest bar (50), so bar 0 must be 10 × scale high and bar 2
        // must be 20 × scale.
        float pixelsPerUnit = plain.rects.get(3).height() / VALUES[3];
        for (int i = 0; i < VALUES.length; i++) {
            RectF bar = plain.rects.get(i);
            assertEquals(bottom, bar.bottom, 0f);
            assertEquals(VALUES[i] * pixelsPerUnit, bar.height(), 1f);
            if (i > 0 && i < VALUES.length - 1) {
                assertEquals(labelX(plain, i), bar.centerX(), 1f);
            }
            assertEquals(Color.GREEN, (int) plain.rectColors.get(i));
        }

        // A touch 10 px right of day 2's label still picks bar 2. Only that bar is redrawn in the
        // highlight colour, and its neighbour stays green.
        RecordingCanvas touched = touchAndDraw(view, labelX(plain, 2) + 10);
        assertEquals(2, view.getTouchedDatumIndexInRawData());
        assertEquals(Color.RED, (int) touched.rectColors.get(2));
        assertEquals(Color.GREEN, (int) touched.rectColors.get(1));
    }

    @Test
    public void stackedBarsOnTextCategoriesSitOnEachOther() throws Exception {
        ChartView view = new ChartView(RuntimeEnvironment.getApplication());
        view.setChart(new JSONObject("{\"fields\":[{\"key\":\"cat\",\"type\":\"text\"},"
                + "{\"key\":\"a\",\"type\":\"integer\"},{\"key\":\"b\",\"type\":\"integer\"}],"
                + "\"data\":[[\"x\",1,2],[\"y\",3,4]],\"axes\":{\"barType\":\"stacked\"},"
                + "\"series\":[{\"type\":\"bar\",\"primaryField\":\"cat\",\"valueField\":\"a\"},"
                + "{\"type\":\"bar\",\"primaryField\":\"cat\",\"valueField\":\"b\"}]}"));
        view.layout(0, 0, 600, 300);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);

        // The last series is drawn first: b at x, b at y, then a at x, a at y.
        assertEquals(4, canvas.rects.size());
        for (int cat = 0; cat < 2; cat++) {
            RectF b = canvas.rects.get(cat);
            RectF a = canvas.rects.get(2 + cat);
            // b's bottom equals a's top, so b sits directly on a within each category.
            assertEquals(a.top, b.bottom, 0f);
            float labelX = canvas.textX.get(canvas.texts.indexOf(cat == 0 ? "x" : "y"));
            assertEquals(labelX, a.centerX(), 1f);
            assertEquals(labelX, b.centerX(), 1f);
        }
        // a at x is 1 unit high, b at y 4 units.
        assertEquals(4 * canvas.rects.get(2).height(), canvas.rects.get(1).height(), 2f);
    }

    @Test
    public void touchOnLineChartOverTextCategoriesPicksNearestCategory() throws Exception {
        ChartView view = new ChartView(RuntimeEnvironment.getApplication());
        view.setChart(new JSONObject("{\"fields\":[{\"key\":\"cat\",\"type\":\"text\"},"
                + "{\"key\":\"a\",\"type\":\"integer\"}],\"data\":[[\"x\",1],[\"y\",3],[\"z\",2]],"
                + "\"series\":[{\"type\":\"line\",\"primaryField\":\"cat\",\"valueField\":\"a\"}]}"));
        view.layout(0, 0, 600, 300);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);

        // A touch 10 px right of the "y" label is nearest category y, which is data row 1.
        touchAndDraw(view, canvas.textX.get(canvas.texts.indexOf("y")) + 10);
        assertEquals(1, view.getTouchedDatumIndexInRawData());
    }

    @Test
    public void touchedPointShowsOnceTheLineAnimationEnds() throws Exception {
        ChartView view = new ChartView(RuntimeEnvironment.getApplication());
        JSONObject json = new JSONObject(chart("line"));
        json.put("animate", true);
        // The line series gets a one-second SIZE animation, which reveals the line progressively.
        json.put("animations", new JSONObject("{\"series_line\":{\"SIZE\":{\"duration\":1000}}}"));
        view.setChart(json);
        view.layout(0, 0, 600, 300);

        // While the line is revealed, its dot follows the reveal edge, at x 0 when it starts.
        assertEquals(0f, touchAndDraw(view, 0).circles.get(0).x, 0f);
        // Waits the full 1000 ms animation duration before touching again.
        SystemClock.sleep(1000);
        // Then the touched first point shows.
        PointF dot = touchAndDraw(view, 0).circles.get(0);
        assertEquals(0, view.getTouchedDatumIndexInRawData());
        assertTrue(dot.x > 0);
    }

    @Test
    public void chartWithoutSeriesDrawsNothingAndTakesNoTouch() throws Exception {
        ChartView view = new ChartView(RuntimeEnvironment.getApplication());
        // With empty fields and no series, the chart draws no text and ignores touches. getRawData
        // still returns the data array as a compact JSON string.
        view.setChart(new JSONObject("{\"fields\":[],\"data\":[[1]]}"));
        view.layout(0, 0, 600, 300);
        RecordingCanvas canvas = touchAndDraw(view, 10);
        assertTrue(canvas.texts.isEmpty());
        assertEquals(-1, view.getTouchedDatumIndexInRawData());
        assertEquals("[[1]]", view.getRawData());
    }

    @Test
    public void chartReadsEmptyAnimationsAndItsTypesInATurkishLocale() throws Exception {
        Locale locale = Locale.getDefault();
        try {
            // The Turkish locale has case rules for the letter i that differ from English. Under
            // both defaults the bar chart must still draw all five bars.
            for (Locale shown : new Locale[] {Locale.US, new Locale("tr", "TR")}) {
                Locale.setDefault(shown);
                ChartView view = new ChartView(RuntimeEnvironment.getApplication());
                // An empty animations object must be accepted and must not stop the bars from
                // drawing.
                view.setChart(new JSONObject(chart("bar")).put("animations", new JSONObject()));
                view.layout(0, 0, 600, 300);
                RecordingCanvas canvas = new RecordingCanvas();
                view.draw(canvas);
                assertEquals(shown.toString(), VALUES.length, canvas.rects.size());
            }
        } finally {
            // Restores the previous default locale so that later tests are not affected.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void siTickLabelKeepsTheLeadingZerosOfItsFraction() {
        // 2050000 is 2.05 million. The fraction must keep its leading zero, giving "2.05M" and not
        // "2.5M".
        assertEquals("2.05M", NumericFormatter.tickFormat(BigDecimal.valueOf(2050000), 0, true, false, Locale.US));
    }
}
