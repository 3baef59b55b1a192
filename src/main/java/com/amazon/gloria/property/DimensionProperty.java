package com.amazon.gloria.property;

import com.amazon.gloria.binding.Dimension;
import com.amazon.gloria.binding.IAttributes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A typed property yielding a {@code Dimension}, scaled by the scale factor.
 */
public class DimensionProperty extends TypedProperty<Dimension> {
    /**
     * Returns a new {@code DimensionProperty} instance based on the specified value
     * in source, or null if no such value exists thereby.
     *
     * @param source The JSONObject to inspect for the specified value.
     * @param key The key identifying the value to lookup.
     * @param defaultUnit The units to use when parsing unitless dimensions.
     * @return A {@code DimensionProperty}, or null if not present.
     * @throws JSONException if a value cannot be parsed.
     */
    public static DimensionProperty create(final JSONObject source, final String key, final int defaultUnit) throws JSONException {
        // Presence is checked with has(), so a key mapped to JSON null still creates a property.
        // Only a missing key returns null.
        return source.has(key) ?
                new DimensionProperty(key, source.get(key), defaultUnit) : null;
    }

    private int mDefaultUnit;

    /**
     * Initializes an instance of this class having the specified key-value pair.
     *
     * @param key   The key identifying the property.
     * @param value The value of the property.
     * @param defaultUnit The units to use when parsing unitless dimensions.
     * @throws JSONException when value cannot be parsed.
     */
    protected DimensionProperty(final String key, final Object value, final int defaultUnit) throws JSONException {
        super(key, value);
        // The unit is kept until evaluation, where it applies to values given without a unit.
        mDefaultUnit = defaultUnit;
    }

    @Override
    protected Dimension getInternal(final Object base, final IAttributes attributes) {
        Number scale = Evaluate.getScaleFactor(attributes);
        // The scale factor is applied after the value is converted to a Dimension, so unitless
        // values are read in mDefaultUnit first.
        return Evaluate.asDimension(base, attributes, mDefaultUnit)
                .scale(scale.floatValue());
    }
}
