/*
 * Reads one template key as an int resource id, resolving references through Evaluate and falling
 * back to 0.
 */
package com.amazon.gloria.property;

import com.amazon.gloria.binding.IAttributes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A property read as a resource id, usually a reference such as "@Fluid.drawable.x"; a value that
 * is not an id gives 0.
 */
public class ResourceIdProperty extends Property {
    public static ResourceIdProperty create(JSONObject source, String key) throws JSONException {
        return source.has(key) ? new ResourceIdProperty(key, source.get(key)) : null;
    }

    /**
     * The constructor is private, so create is the only way in, and it returns null for an absent
     * key.
     */
    private ResourceIdProperty(String key, Object value) {
        super(key, value);
    }

    public int get(JSONObject data, IAttributes attributes) {
        return Evaluate.asInteger(resolve(data, attributes), attributes, 0);
    }
}
