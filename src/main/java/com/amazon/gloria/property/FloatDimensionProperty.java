package com.amazon.gloria.property;

import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.amazon.gloria.binding.IAttributes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@code FloatProperty} whose value is parsed as a dimension
 * and scaled by the scale factor.
 */
public class FloatDimensionProperty extends FloatProperty {
    /**
     * Returns a new {@code FloatDimensionProperty} instance based on the specified value
     * in source, or null if no such value exists thereby.
     *
     * @param source   The JSONObject to inspect for the specified value.
     * @param key      The key identifying the value to lookup.
     * @param metrics  DisplayMetrics to use when parsing dimensions.
     * @return A {@code FloatDimensionProperty}, or null if not present.
     * @throws org.json.JSONException if a {@code JSONException} is encountered.
     */
    @Nullable
    public static FloatDimensionProperty create(final JSONObject source, final String key, DisplayMetrics metrics) throws JSONException {
        // Presence is checked with has(), so a key mapped to JSON null still creates a property.
        // Only a missing key returns null.
        return source.has(key) ? new FloatDimensionProperty(key, source.get(key), metrics) : null;
    }

    private final DisplayMetrics mMetrics;

    private FloatDimensionProperty(final String key, final Object value, final DisplayMetrics metrics)
            throws JSONException {
        super(key, value);
        mMetrics = metrics;
    }

    @Override
    protected float getInternal(final Object base, final IAttributes attributes) {
        final Number scale = Evaluate.getScaleFactor(attributes);
        // The result is the parsed dimension times the scale factor. For example, 12.0 with a
        // scale of 1.5 gives 18.0, with no rounding.
        return Evaluate.asFloatDimension(base, attributes, mMetrics, 0.0f) * scale.floatValue();
    }
}
