/*
 * Reads one template key as a string, resolved through Property and converted by
 * Evaluate.asString.
 */
package com.amazon.gloria.property;

import com.amazon.gloria.binding.IAttributes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A property read as a string; an absent bound value gives null.
 */
public class StringProperty extends Property {
    public static StringProperty create(JSONObject source, String key) throws JSONException {
        return source.has(key) ? new StringProperty(key, source.get(key)) : null;
    }

    private StringProperty(String key, Object value) {
        super(key, value);
    }

    public String get(JSONObject data, IAttributes attributes) {
        // Null is the fallback, so callers such as ProtoImageView's url handling must accept a
        // null string.
        return Evaluate.asString(resolve(data, attributes), attributes, null);
    }
}
