/*
 * Wraps a template key whose value is evaluated to a boolean on each get, through
 * Evaluate.asBoolean; create gives null when the key is missing, so callers must check for it.
 */
package com.amazon.gloria.property;

import com.amazon.gloria.binding.IAttributes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A property read as a boolean; a value that is not a boolean gives false.
 */
public class BooleanProperty extends Property {
    public static BooleanProperty create(JSONObject source, String key) throws JSONException {
        return source.has(key) ? new BooleanProperty(key, source.get(key)) : null;
    }

    private BooleanProperty(String key, Object value) {
        super(key, value);
    }

    public boolean get(JSONObject data, IAttributes attributes) {
        return Evaluate.asBoolean(resolve(data, attributes), attributes, false);
    }
}
