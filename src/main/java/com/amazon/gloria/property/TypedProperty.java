/*
 * Generic base for properties whose resolved value is converted to T: get performs the shared
 * resolve step and leaves only the conversion to getInternal.
 */
package com.amazon.gloria.property;

import com.amazon.gloria.binding.IAttributes;

import org.json.JSONObject;

/**
 * A property whose resolved value a subclass converts to T.
 */
public abstract class TypedProperty<T> extends Property {
    protected TypedProperty(String key, Object value) {
        super(key, value);
    }

    public T get(JSONObject data, IAttributes attributes) {
        return getInternal(resolve(data, attributes), attributes);
    }

    protected abstract T getInternal(Object base, IAttributes attributes);
}
