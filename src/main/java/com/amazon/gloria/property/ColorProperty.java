/*
 * Wraps a template key whose value is evaluated to an ARGB color int on each get, through
 * Evaluate.asColor. create returns null when the key is missing, so a caller can tell an absent
 * color from a 0 result.
 */
package com.amazon.gloria.property;

import com.amazon.gloria.binding.IAttributes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A property read as a color int ("#rrggbb", "#aarrggbb", a color name, a number or a color
 * resource); a value that is not a color gives 0 (transparent).
 */
public class ColorProperty extends Property {
    public static ColorProperty create(JSONObject source, String key) throws JSONException {
        return source.has(key) ? new ColorProperty(key, source.get(key)) : null;
    }

    private ColorProperty(String key, Object value) {
        super(key, value);
    }

    public int get(JSONObject data, IAttributes attributes) {
        return Evaluate.asColor(resolve(data, attributes), attributes, 0);
    }
}
