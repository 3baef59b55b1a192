/*
 * Reads one template key as a float: create wraps the key's raw value, and get resolves it against
 * item data through Property and then converts it, with 0 as the fallback.
 */
package com.amazon.gloria.property;

import com.amazon.gloria.binding.IAttributes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A property read as a float; a value that is not a number gives 0.
 */
public class FloatProperty extends Property {
    /**
     * Returns null when the key is absent, which ProtoBase.ready treats as nothing to apply.
     */
    public static FloatProperty create(JSONObject source, String key) throws JSONException {
        return source.has(key) ? new FloatProperty(key, source.get(key)) : null;
    }

    protected FloatProperty(String key, Object value) throws JSONException {
        super(key, value);
    }

    public float get(JSONObject data, IAttributes attributes) {
        return getInternal(resolve(data, attributes), attributes);
    }

    protected float getInternal(Object base, IAttributes attributes) {
        return Evaluate.asFloat(base, attributes, 0f);
    }
}
