package com.amazon.gloria.graphiq.widget.chart.core;

/**
 * Defines the structure of a given field in the schema, serves to
 * encapsulate those attributes
 */
public class ChartFieldConfig {

    private String key;
    private Type type;
    private String name;

    // Text placed before and after the displayed value.
    private String mPrefix;
    private String mSuffix;
    private String mDateFormat;

    // Decide whether the value should be scaled by metric;
    private boolean useSI;
    // Decide whether the value should be added with commas;
    private boolean addCommas;

    private int mTextSize;
    private int mTickTextPadding;

    /**
     * An enum for all the data types.
     */
    public static enum Type {
        TEXT, INTEGER, DECIMAL, DATE
    }

    /**
     * Defaults are SI scaling on, no commas, empty prefix and suffix, text size 32 and tick
     * padding 20. The date format stays null until it is set.
     */
    public ChartFieldConfig(String key, Type type, String name) {
        this.key = key;
        this.type = type;
        this.name = name;
        useSI = true;
        addCommas = false;
        mPrefix = "";
        mSuffix = "";
        mTextSize = 32;
        mTickTextPadding = 20;
    }

    public ChartFieldConfig(String key, Type type) {
        // The key doubles as the display name.
        this(key, type, key);
    }


    /**
     * Take the prefix and suffix and concatenate them onto baseString
     * @param baseString string to be transformed
     * @param prefix text in front of baseString
     * @param suffix text in back baseString
     * @return the tranformed string.
     */
    public static String format(String baseString, String prefix, String suffix) {
        // For example, format("12", "$", "k") gives "$12k".
        return prefix + baseString + suffix;
    }

    /**
     * Format the string that we would use for display for a particular field based on
     * it's prefix and suffix settings if they are present.
     *
     * @param datum the data point (or agg)
     * @return null if the result is not available, otherwise a string that would be suitable
     * for display with the prefix and suffix of the field appended to it.
     */
    public String getDisplayString(ChartDataPoint datum) {
        // Returns null when the datum has no value for this field, so callers must handle a
        // missing label.
        if (!datum.hasValue(this)) {
            return null;
        }
        String baseString;
        // TEXT values are cast directly. Every other type, including DATE, goes through the
        // numeric value in its plain string form, and the date format is not applied here.
        if (isString()) {
            baseString = (String) datum.getValue(this);
        } else {
            baseString = datum.getNumericValue(this).toPlainString();
        }
        return format(baseString, mPrefix, mSuffix);
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public boolean isNumeric() {
        // DATE counts as numeric, so dates follow the numeric paths.
        return isDecimal() || isInteger() || isDate();
    }

    public boolean isInteger() {
        return type == Type.INTEGER;
    }

    public boolean isDecimal() {
        return type == Type.DECIMAL;
    }

    public boolean isDate() { return type == Type.DATE; }

    public boolean isString() {
        // A null type is neither numeric nor anything else, so it is treated as text.
        return !isNumeric();
    }

    public String getPrefix() {
        return mPrefix;
    }

    public void setPrefix(String prefix) {
        this.mPrefix = prefix;
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    public void setTickTextPadding(int padding) {
        mTickTextPadding = padding;
    }

    public String getSuffix() {
        return mSuffix;
    }

    public String getDateFormat() { return mDateFormat; }

    public void setDateFormat(String dateFormat) { this.mDateFormat = dateFormat; }

    public void setSuffix(String suffix) {
        this.mSuffix = suffix;
    }

    public boolean useSI() { return useSI; }

    public void setUseSI(boolean useSI) { this.useSI = useSI; }

    public boolean addCommas() { return addCommas; }

    public void setAddCommas(boolean addCommas) { this.addCommas = addCommas; }

    public int getTextSize() {
        return mTextSize;
    }

    public int getTickTextPadding() {
        return mTickTextPadding;
    }
}
