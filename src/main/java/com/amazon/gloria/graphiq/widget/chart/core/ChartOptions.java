/*
 * Builds and holds a chart's configuration from a JSON document. Fields are parsed first, then
 * data rows whose columns map to those fields by position, then series that point to fields by key
 * and all share the one data array. init runs in two phases. If the required parts (fields, data,
 * series, axes) throw a JSONException, it returns an empty chart. A failure in the later optional
 * settings is only logged, and whatever was already set is kept. Width, height and layout are not
 * read from JSON; callers set them afterwards.
 */
package com.amazon.gloria.graphiq.widget.chart.core;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.gloria.graphiq.widget.chart.animation.AnimationController;
import com.amazon.gloria.graphiq.widget.chart.animation.AnimationInfo;
import com.amazon.gloria.graphiq.widget.chart.animation.Animations;
import com.amazon.gloria.graphiq.widget.chart.axes.ChartAxesOptions;
import com.amazon.gloria.graphiq.widget.chart.formatters.DateFormatter;
import com.amazon.gloria.graphiq.widget.chart.layouts.ChartLayout;
import com.amazon.gloria.graphiq.widget.chart.series.Series;
import com.amazon.gloria.graphiq.widget.chart.themes.SeriesTheme;
import com.amazon.gloria.graphiq.widget.chart.themes.ShadowLayerInfo;
import com.amazon.gloria.graphiq.widget.chart.themes.ThemeProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains the state of the options of the chart.  It understands how
 * to create a ChartOptions from JSON that conforms to our schema.
 */
public class ChartOptions {
    /**
     * Parsed from JSON strings without regard to case by setDisplayHoverLabel and
     * setDisplayCrossHair; an unrecognised string becomes ALWAYS.
     */
    public enum Display { ALWAYS, HIDE_DURING_ANIMATION, HIDE_INITIALLY, NEVER};

    /**
     * Theme name passed to SeriesTheme.getDefaultColor, together with the series index, when a
     * series JSON entry has no color.
     */
    private static final String GLOBAL_COLOR_THEME = "one_design";

    private Series[] mSeries;
    /**
     * Every data row of the chart; extractSeries passes this same array to each Series, and
     * getExtent scans it.
     */
    private ChartDataPoint[] mData;
    private ChartAxesOptions mAxesOptions;
    private ChartLayout mLayout;
    private AnimationController mAnimationController;
    private int mGlassDotRadius = 6;
    private int mAxisTickSize = 18;
    /**
     * Keyed by the ids listed in highlightIds; each value is the data point whose id field
     * matched, so a key is present only when a match was found.
     */
    private HashMap<Long, ChartDataPoint> mHighlightDataPoints;
    private boolean mAnimate = false;
    private Display mDisplayHoverBox = Display.ALWAYS;
    private Display mDisplayCrossHair = Display.ALWAYS;
    private boolean mHideLegend = false;
    private ThemeProvider mThemeProvider;
    private TimeZone mTimeZone = TimeZone.getDefault();
    private Locale mLocale = Locale.getDefault();
    /**
     * Width and height stay 0 until a caller sets them, because init never reads them from JSON.
     */
    private int width;
    private int height;
    private ChartFieldConfig[] mFields;
    private float mBarSeriesCornerRadius = 0f;
    /**
     * Default 255; init copies barSeriesAlpha from JSON as given, with no range check.
     */
    private int mBarSeriesAlpha = 255;

    /**
     * Stores the three arrays as passed, without copying them, and starts with default axes
     * options, an animation controller with no animations and no highlighted points.
     */
    public ChartOptions(ChartFieldConfig[] fields, Series[] series, ChartDataPoint[] data) {
        mFields = fields;
        mSeries = series;
        mData = data;
        mAxesOptions = new ChartAxesOptions();
        mAnimationController = new AnimationController(new AnimationInfo[0]);
        mHighlightDataPoints = new HashMap<Long, ChartDataPoint>();
    }

    /**
     * Factory method for creating a new ChartOptions based on a JSON configuration
     */
    public static ChartOptions init(JSONObject json) {
        ChartOptions chartOptions;
        try {
            // The order is required: extractData maps column j of each row to fields[j], and
            // extractSeries needs both the fields and the data array.
            ChartFieldConfig[] fields = extractFields(json);
            ChartDataPoint[] data = extractData(json, fields);
            Series[] series = extractSeries(json, fields, data);

            chartOptions = new ChartOptions(fields, series, data);
            // Replaces the default axes options from the constructor with ones built from the same
            // JSON, so a JSONException here also triggers the empty fallback.
            chartOptions.mAxesOptions = new ChartAxesOptions(json);


        } catch (JSONException e) {
            Log.e("Graphiq", "Failed at creating ChartOptions: " + e.getMessage());
            // The fallback has no series, data or theme provider, so getTheme returns null and
            // getPrimaryField, which reads the first series, cannot be used on it.
            chartOptions = new ChartOptions(new ChartFieldConfig[0], new Series[0], new ChartDataPoint[0]);
            return chartOptions;
        }

        try {
            // Must run after the series exist, because matching ids searches each series' data
            // points.
            if (json.has("highlightIds")) {
                chartOptions.setHighlightDataPoints(json.optJSONArray("highlightIds"));
            }
            if (json.has("animate")) {
                chartOptions.setAnimate(json.optBoolean("animate"));
            }
            if (json.has("glassDotRadius")) {
                chartOptions.setGlassDotRadius(json.optInt("glassDotRadius"));
            }
            if (json.has("displayHoverLabel")) {
                chartOptions.setDisplayHoverLabel(json.optString("displayHoverLabel"));
            }
            if (json.has("displayCrossHair")) {
                chartOptions.setDisplayCrossHair(json.optString("displayCrossHair"));
            }
            if(json.has("barSeriesAlpha")) {
                chartOptions.mBarSeriesAlpha = json.optInt("barSeriesAlpha");
            }
            if(json.has("barSeriesCornerRadius")) {
                chartOptions.mBarSeriesCornerRadius = (float)json.optDouble("barSeriesCornerRadius");
            }
            if (json.has("hideLegend")) {
                chartOptions.mHideLegend = json.optBoolean("hideLegend");
            }
            if(json.has("axisTickSize")) {
                chartOptions.mAxisTickSize = json.optInt("axisTickSize");
            }
            if(json.has("timezone")) {
                chartOptions.setTimeZone(json.optString("timezone"));
            }
            if(json.has("locale")) {
                chartOptions.setLocale(json.optString("locale"));
            }
            if(json.has("datePatterns")) {
                chartOptions.setDatePattern(json.optJSONObject("datePatterns"));
            }
            // Created after the other options are set and handed this object, so it sees the
            // settings above.
            chartOptions.setThemeProvider(new ThemeProvider(chartOptions));
            // The only call in this block that can throw a JSONException; because it comes last,
            // every earlier setting, including the theme provider, is kept when it fails.
            final AnimationInfo[] animations = extractAnimations(json);
            chartOptions.setAnimations(animations);
        } catch (JSONException e) {
            Log.e("Graphiq", "Failed at adding optional property to ChartOptions: " + e.getMessage());
        }

        return chartOptions;
    }

    /**
     * Parses animations as defined in the schema.
     *
     * JSONException possibilities:
     *  - if an animation group is not a valid JSONObject
     *  - if key/value pairs are poorly formatted or illegal
     *
     * @return an array of zero or more AnimationInfo objects
     *
     * @throws JSONException - this will be caught by the caller
     */
    private static AnimationInfo[] extractAnimations(JSONObject json) throws JSONException {
        // optJSONObject yields null when the key is missing or is not an object, so both cases
        // produce an empty animation array.
        final JSONObject animJSON = json.optJSONObject("animations");
        final AnimationInfo[] anims;
        if (animJSON == null || animJSON.length() == 0) {
            anims = new AnimationInfo[0];
        } else {
            List<AnimationInfo> animations = new ArrayList<AnimationInfo>();
            // Each top-level key names an animation target. For each key, every
            // Animations.PROPERTY whose string form appears in that group becomes one
            // AnimationInfo, so one group can yield several animations. Results that
            // AnimationInfo.init returns as null are dropped.
            for (int i=0; i< animJSON.names().length(); i++) {
                String name = animJSON.names().getString(i);
                JSONObject animGroup = animJSON.getJSONObject(name);
                if (animGroup != null) {
                    for (Animations.PROPERTY prop : Animations.PROPERTY.values()) {
                        if (animGroup.has(prop.toString())) {
                            AnimationInfo animationInfo = AnimationInfo.init(
                                    Animations.targetFrom(name),
                                    prop,
                                    animGroup.getJSONObject(prop.toString()));
                            if (animationInfo != null) {
                                animations.add(animationInfo);
                            }
                        }
                    }
                }
            }

            anims = new AnimationInfo[animations.size()];
            animations.toArray(anims);
        }
        return anims;
    }

    /**
     * We simply put the arrays into the AnimationController to initialize it.
     *
     * @param animations a single resolved set of animations for the chart
     */
    public void setAnimations(AnimationInfo[] animations) {
        // Hands the array to the controller created in the constructor instead of building a new
        // controller.
        mAnimationController.recycle(animations);
    }

    public void setThemeProvider(ThemeProvider themeProvider) {
        mThemeProvider= themeProvider;
    }

    public AnimationController getAnimation() {
        return mAnimationController;
    }

    /**
     * For each id, scans every point of every series. An entry that is not a number reads as -1
     * through optLong and is skipped, like negative ids and ids already matched. Ids compare as
     * longValue, so a stored value of 42.7 matches highlight id 42. When several points share an
     * id, the last one found overwrites the earlier ones.
     */
    private void setHighlightDataPoints(JSONArray highlightIds) {
        if (highlightIds == null) {
            return;
        }
        for (int i=0; i< highlightIds.length(); i++) {
            long highlightId = highlightIds.optLong(i, -1);
            //Only check values we haven't validated before.
            if (highlightId < 0||mHighlightDataPoints.containsKey(highlightId)) {
                continue;
            }
            for (Series series : mSeries){
                ChartFieldConfig idField = series.getIdField();
                for (ChartDataPoint dataPoint : series.getData()) {
                    if (!dataPoint.hasValue(idField)) {
                        continue;
                    }
                    // The cast requires the id field to be numeric or date, since extractData
                    // stores only those as BigDecimal and stores other fields as strings.
                    BigDecimal bd = (BigDecimal) dataPoint.getValue(idField);
                    if (bd.longValue() == highlightId) {
                        mHighlightDataPoints.put(highlightId, dataPoint);
                    }
                }
            }
        }
    }

    private void setAnimate(boolean animate) {
        mAnimate = animate;
    }

    private void setGlassDotRadius(int radius) {
        mGlassDotRadius = radius;
    }

    public ChartFieldConfig getPrimaryField() {
        // Reads the first series only, so at least one series must exist.
        return mSeries[0].getPrimaryField();
    }

    /**
     * Collected into a set, so series that share the same field object contribute it once.
     */
    public HashSet<ChartFieldConfig> getValueFields() {
        HashSet<ChartFieldConfig> valueFields = new HashSet<ChartFieldConfig>();
        for (Series s : mSeries) {
            valueFields.add(s.getValueField());
        }
        return valueFields;
    }

    /**
     * Matches the display name set from the field's "name" entry, not its key; returns the first
     * match or null.
     */
    public ChartFieldConfig getFieldByName(String name) {
        for (ChartFieldConfig f : mFields) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }


    /**
     * Returns {min, max} of the field over all data points, skipping points without a numeric
     * value. For values 3, missing, -1 and 7 the result is {-1, 7}; with no values both entries
     * stay null. compareTo ignores scale, so of 2.0 and 2.00 the one seen first is kept.
     */
    public BigDecimal[] getExtent(ChartFieldConfig field) {
        BigDecimal[] range = new BigDecimal[] {null, null};

        for (ChartDataPoint point : mData) {
            BigDecimal value = point.getNumericValue(field);
            if (value != null) {
                if (range[0] == null || value.compareTo(range[0]) < 0) {
                    range[0] = value;
                }

                if (range[1] == null || value.compareTo(range[1]) > 0) {
                    range[1] = value;
                }
            }
        }

        return range;
    }

    public ChartFieldConfig[] getFields() {
        return mFields;
    }

    /**
     * @return - the Series that contain the data and tell how to render it
     */
    public Series[] getSeries() {
        return mSeries;
    }

    public boolean hasSeries(Series.Type seriesType) {
        // Stops at the first series of the requested type; an empty series array gives false.
        boolean hasSeries = false;
        for (Series s : getSeries()) {
            if (s.getType() == seriesType) {
                hasSeries = true;
                break;
            }
        }
        return hasSeries;
    }

    /**
     * @return - the chart's data points
     */
    public ChartDataPoint[] getData() {
        return mData;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {this.width = width;}

    public ChartAxesOptions getAxesOptions() {
        return mAxesOptions;
    }

    public Display getDisplayOfCrossHair() {
        return mDisplayCrossHair;
    }

    public Display getDisplayOfHoverLabel() {
        return mDisplayHoverBox;
    }

    private void setDisplayHoverLabel(String display) {
        try {
            // Locale.ROOT keeps the upper-casing independent of the device locale, so
            // "hide_initially" always becomes HIDE_INITIALLY.
            mDisplayHoverBox = Display.valueOf(display.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            mDisplayHoverBox = Display.ALWAYS;
        }
    }

    private void setDisplayCrossHair(String display) {
        try {
            mDisplayCrossHair = Display.valueOf(display.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            mDisplayCrossHair = Display.ALWAYS;
        }

    }

    public TimeZone getTimeZone() {
        return mTimeZone;
    }

    public Locale getLocale() {
        return mLocale;
    }

    /**
     * TimeZone.getTimeZone returns GMT for an id it does not know. A GMT result on a device whose
     * default zone is not GMT is therefore treated as unknown, and the previous zone is kept. That
     * applies even to an explicit "GMT", while on a GMT device any unknown id is accepted as GMT.
     */
    private void setTimeZone(String timeZone) {
        TimeZone globalTimeZone = TimeZone.getTimeZone(timeZone);
        TimeZone gmt = TimeZone.getTimeZone("GMT");
        if (globalTimeZone.equals(gmt) && !TimeZone.getDefault().equals(gmt)) {
            Log.w("ChartOptions", "Possibly unknown timezone in field configuration: " + timeZone );
            return;
        }
        mTimeZone = globalTimeZone;
    }

    private void setLocale(String locale) {
        // "en_US" becomes Locale("en", "US"). "en" has no second part, so the index throws and the
        // catch falls back to Locale("en"). Extra parts such as a variant after a second
        // underscore are ignored. An empty string leaves the language empty, so the previous
        // locale is kept.
        String[] localeOptions = locale.split("_");
        String languageCode = "";
        try {
            languageCode = localeOptions[0];
            String countryCode = localeOptions[1];
            mLocale = new Locale(languageCode, countryCode);
        } catch (Exception e) {
            Log.e("ChartOptions", "Incorrect locale code:" + locale);
            if (!languageCode.isEmpty()) {
                mLocale = new Locale(languageCode);
            }
            if (mLocale == null) {
                mLocale= Locale.getDefault();
            }
        }
    }

    /**
     * Each pattern key present is forwarded to the static DateFormatter.setPatterns for its type,
     * not stored on this object; absent keys leave that type's pattern as it was.
     */
    private void setDatePattern(JSONObject datePattern) {
        if(datePattern != null) {
            if (datePattern.has("yearPattern")) {
                DateFormatter.setPatterns(DateFormatter.PATTERN_TYPES.YEAR,
                        datePattern.optString("yearPattern")
                );
            }
            if (datePattern.has("monthPattern")) {
                DateFormatter.setPatterns(DateFormatter.PATTERN_TYPES.MONTH,
                        datePattern.optString("monthPattern"));
            }
            if (datePattern.has("dayPattern")) {
                DateFormatter.setPatterns(DateFormatter.PATTERN_TYPES.DAY,
                        datePattern.optString("dayPattern"));
            }
            if (datePattern.has("hourPattern")) {
                DateFormatter.setPatterns(DateFormatter.PATTERN_TYPES.HOUR,
                        datePattern.optString("hourPattern"));
            }
            if (datePattern.has("minutePattern")) {
                DateFormatter.setPatterns(DateFormatter.PATTERN_TYPES.MINUTE,
                        datePattern.optString("minutePattern"));
            }
        }

    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLayout(ChartLayout layout) {
        mLayout = layout;
    }

    public ChartLayout getLayout() {
        return mLayout;
    }

    public ThemeProvider getTheme() {
        return mThemeProvider;
    }

    public ChartDataPoint[] getHighlightDataPoints() {
        // Builds a new array on each call; its order follows the HashMap and is not defined.
        return mHighlightDataPoints.values().toArray(new ChartDataPoint[0]);
    }

    public boolean hasDataPointsToHighlight() {
        return mHighlightDataPoints.size() > 0;
    }

    /**
     * Compares by reference, so only the exact point objects found by setHighlightDataPoints
     * count, not equal copies.
     */
    public boolean isHighlightDataPoint(ChartDataPoint dataPoint) {
        for (ChartDataPoint highlightPoint : mHighlightDataPoints.values()) {
            if (highlightPoint == dataPoint) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldAnimate() {
        return mAnimate;
    }

    public int getGlassDotRadius() {
        return mGlassDotRadius;
    }

    public int getAxisTickSize(){
        return mAxisTickSize;
    }

    public boolean shouldHideLegend() {
        return mHideLegend;
    }

    public int getBarSeriesAlpha() { return  mBarSeriesAlpha;}

    public float getBarSeriesCornerRadius() { return mBarSeriesCornerRadius; }

    /**
     * The order of the "fields" array defines which field each data column belongs to. "type" and
     * "key" are required, and an unknown type is rethrown as a JSONException so init falls back to
     * the empty chart.
     */
    static ChartFieldConfig[] extractFields(JSONObject json) throws JSONException {
        JSONArray fieldArray = json.getJSONArray("fields");
        ChartFieldConfig[] fields = new ChartFieldConfig[fieldArray.length()];

        for (int i = 0; i < fieldArray.length(); i++) {
            JSONObject f = fieldArray.getJSONObject(i);
            String fieldType = f.getString("type").toUpperCase(Locale.ROOT);

            ChartFieldConfig.Type type;
            try {
                type = ChartFieldConfig.Type.valueOf(fieldType);
            } catch (IllegalArgumentException e) {
                throw new JSONException("Invalid field type: " + fieldType);
            }

            ChartFieldConfig field = new ChartFieldConfig(f.getString("key"), type);
            // Optional attributes are applied only when their key is present, so absent ones keep
            // the defaults of ChartFieldConfig.
            if(f.has("textSize")){
                field.setTextSize(f.optInt("textSize"));
            }
            if(f.has("tickTextPadding")){
                field.setTickTextPadding(f.optInt("tickTextPadding"));
            }
            if (f.has("prefix")) {
                field.setPrefix(f.getString("prefix"));
            }

            if (f.has("suffix")) {
                field.setSuffix(f.getString("suffix"));
            }

            if (f.has("name")) {
                field.setName(f.getString("name"));
            }

            if (f.has("useSI")) {
                field.setUseSI(f.optBoolean("useSI"));
            }

            if (f.has("addCommas")) {
                field.setAddCommas(f.optBoolean("addCommas"));
            }

            if (f.has("dateFormat")) {
                field.setDateFormat(f.getString("dateFormat"));
            }

            fields[i] = field;
        }

        return fields;
    }


    /**
     * Extracts the series data types as defined in the JSON schema.
     *
     * Note exceptions are all caught in caller and we'll return a chart with minimal settings with a
     * log message
     *
     * JSONException possibilities:
     *  - series is missing or not a JSONArray
     *  - series entry does not correspond to a field
     *
     * @param  json - the entire chart schema
     *
     * @param  fields - the ChartFields we have extracted earlier
     *
     * @param  data - the data array we have extracted already
     *
     * @return  Series[] - zero of more series data types
     *
     * @throws JSONException - this will be caught by the caller
     */
    private static Series[] extractSeries(JSONObject json, ChartFieldConfig[] fields,
                                          ChartDataPoint[] data) throws JSONException {
        JSONArray seriesArray = json.getJSONArray("series");
        int length = seriesArray.length();
        Series[] series = new Series[length];

        for (int i = 0; i < length; i++) {
            JSONObject s = seriesArray.getJSONObject(i);
            String seriesType = s.getString("type").toUpperCase(Locale.ROOT);

            Series.Type type;
            try {
                type = Series.Type.valueOf(seriesType);
            } catch (IllegalArgumentException e) {
                throw new JSONException("Invalid series type: " + seriesType);
            }

            String primaryField = s.getString("primaryField");
            String valueField = s.getString("valueField");

            // Series refer to fields by key, not by display name; either lookup failing throws,
            // which empties the whole chart rather than skipping this series.
            ChartFieldConfig primary = getFieldConfig(fields, primaryField);
            ChartFieldConfig value = getFieldConfig(fields, valueField);

            if (primary == null || value == null) {
                throw new JSONException("Invalid series field: " + primaryField + ", " + valueField);
            }

            series[i] = new Series(type, primary, value, data);

            // optString yields "" for a missing key, so the isEmpty check covers both absent and
            // blank values. An unknown display field only logs a warning, while an unknown idField
            // is ignored silently.
            String displayField = s.optString("displayField");
            if (!TextUtils.isEmpty(displayField)) {
                ChartFieldConfig display = getFieldConfig(fields, displayField);
                if (display == null) {
                    Log.w("ChartView", "Display field " + displayField + " not found");
                } else {
                    series[i].setDisplayField(display);
                }
            }

            String idFieldKey = s.optString("idField");
            if (!TextUtils.isEmpty(idFieldKey)) {
                ChartFieldConfig idField = getFieldConfig(fields, idFieldKey);
                if (idField != null) {
                    series[i].setIdField(idField);
                }
            }

            String label = s.optString("label");
            // optString never yields null, so a missing label becomes "".
            series[i].setLabel(label == null ? "" : label);

            if (s.has("displayValueTemplate")) {
                String template = s.optString("displayValueTemplate");
                if (template != null) {
                    series[i].setDisplayValueTemplate(template);
                }
            }

            if (s.has("highlightable")) {
                series[i].setHighlightable(s.optBoolean("highlightable"));
            }

            if (s.has("touchable")) {
                series[i].setTouchable(s.optBoolean("touchable"));
            }

            // The series' position in the array picks its default color when none is given.
            setSeriesStyling(series[i], i, s);
        }

        return series;
    }

    /**
     * Extracts color, highlight color, shadow, gradient, and width of a series
     * from Chart JSON data and sets it in the Series data structure.
     */
    public static void setSeriesStyling(Series series, int seriesIndex, JSONObject jsonObject) {
        String color = jsonObject.optString("color");
        if (TextUtils.isEmpty(color)) {
            color = SeriesTheme.getDefaultColor(GLOBAL_COLOR_THEME, seriesIndex);
        }
        series.setColor(color);

        // Without a highlightColor entry the highlight uses the series color, including a default
        // theme color.
        String highlightColor = jsonObject.optString("highlightColor", color);
        series.setHighlightColor(highlightColor);

        // A shadow is applied only when radius, dx, dy and color are all present. Color.parseColor
        // throws IllegalArgumentException for a color it cannot parse, and that shadow is then
        // skipped with a warning.
        if (jsonObject.has("shadow")) {
            JSONObject shadow = jsonObject.optJSONObject("shadow");
            if (null != shadow && shadow.has("radius") &&
                    shadow.has("dx") && shadow.has("dy") &&
                    shadow.has("color")) {
                String shadowColor = shadow.optString("color");
                try {
                    series.setShadowLayer(new ShadowLayerInfo(
                            (float)shadow.optDouble("radius"),
                            (float)shadow.optDouble("dx"),
                            (float)shadow.optDouble("dy"),
                            Color.parseColor(shadowColor)));
                } catch (IllegalArgumentException e) {
                    Log.w("ChartOptions", "Invalid shadow color: " + shadowColor);
                }
            }
        }

        if (jsonObject.has("gradient")) {
            JSONObject gradient = jsonObject.optJSONObject("gradient");
            if (null != gradient && gradient.has("start") && gradient.has("end")) {
                // start and end are fractions scaled to 0..255 and truncated, so 0.5 becomes 127
                // (127.5 cut down) and 1.0 becomes 255.
                series.setGradientParams(
                        (int)(255 * gradient.optDouble("start")),
                        (int)(255 * gradient.optDouble("end")));
            }
        }

        if(jsonObject.has("width")) {
            int width = jsonObject.optInt("width");
            // A width of zero or less is ignored; optInt gives 0 for a value that is not a number,
            // so such a width is ignored as well.
            if(width > 0) {
                series.setWidth(width);
            }
        }
    }

    /**
     * Each row is a positional array: extra columns beyond the field count are dropped, and a
     * short row simply lacks the remaining fields. Numeric and date columns go through getDouble
     * into BigDecimal.valueOf, so 0.1 stays 0.1 rather than its binary expansion. A value that
     * cannot be read as a number throws and empties the chart.
     */
    private static ChartDataPoint[] extractData(JSONObject json, ChartFieldConfig[] fields) throws JSONException {
        JSONArray dataArray = json.getJSONArray("data");

        int length = dataArray.length();
        ChartDataPoint[] points = new ChartDataPoint[length];

        for (int i = 0; i < length; i++) {
            points[i] = new ChartDataPoint();
            JSONArray datum = dataArray.getJSONArray(i);
            for (int j = 0; j < Math.min(datum.length(), fields.length); j++) {
                ChartFieldConfig field = fields[j];
                // Null entries carry no value and are skipped.
                if (datum.isNull(j))
                    continue;
                if (field.isNumeric() || field.isDate())

                    points[i].add(fields[j], BigDecimal.valueOf(datum.getDouble(j)));
                else {
                    points[i].add(fields[j], datum.getString(j));
                }
            }
        }

        return points;
    }

    /**
     * Linear search by key; returns the first field with that key, or null, which the callers
     * treat as not found.
     */
    private static ChartFieldConfig getFieldConfig(ChartFieldConfig[] fields, String key) {
        for (ChartFieldConfig f : fields) {
            if (f.getKey().equals(key)) {
                return f;
            }
        }

        return null;
    }
}
