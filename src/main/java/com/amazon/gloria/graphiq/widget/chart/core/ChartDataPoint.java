/*
 * Stores one datum's field values in a map keyed by field config, so each field holds at most one
 * value and a later add replaces an earlier one. Series uses hasValue to keep only points with
 * both of its fields, and getNumericValue lets callers read numbers without a cast.
 */
package com.amazon.gloria.graphiq.widget.chart.core;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * One datum of a chart: the values of its fields. Numeric and date fields hold BigDecimal, text
 * fields hold String.
 */
public class ChartDataPoint {

    private final HashMap<ChartFieldConfig, Object> mValues = new HashMap<>();

    public ChartDataPoint() {
    }

    public void add(ChartFieldConfig field, BigDecimal value) {
        mValues.put(field, value);
    }

    public void add(ChartFieldConfig field, String value) {
        mValues.put(field, value);
    }

    public boolean hasValue(ChartFieldConfig field) {
        // True even when the stored value is null, since only the key is checked.
        return mValues.containsKey(field);
    }

    public Object getValue(ChartFieldConfig field) {
        return mValues.get(field);
    }

    /**
     * @return the value as a number, or null when the field has no value or holds text
     */
    public BigDecimal getNumericValue(ChartFieldConfig field) {
        Object value = mValues.get(field);
        return (value instanceof BigDecimal) ? (BigDecimal) value : null;
    }
}
