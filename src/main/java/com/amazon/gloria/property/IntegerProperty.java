/*
 * Reads one template key as an int, the same way FloatProperty reads a float: the bound or literal
 * value is resolved first, then converted by Evaluate.asInteger with 0 as the fallback.
 */
package com.amazon.gloria.property;

import com.amazon.gloria.binding.IAttributes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A property read as an int; "#rrggbb" strings give colors. A value that is not a number gives 0.
 */
public class IntegerProperty extends Property {
    public static IntegerProperty create(JSONObject source, String key) throws JSONException {
        return source.has(key) ? new IntegerProperty(key, source.get(key)) : null;
    }

    protected IntegerProperty(String key, Object value) throws JSONException {
        super(key, value);
    }

    public int get(JSONObject data, IAttributes attributes) {
        return getInternal(resolve(data, attributes), attributes);
    }

    /**
     * A subclass can override this to convert the resolved value differently and still keep get's
     * binding step.
     */
    protected int getInternal(Object base, IAttributes attributes) {
        return Evaluate.asInteger(base, attributes, 0);
    }
}
