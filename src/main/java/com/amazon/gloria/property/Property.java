/*
 * Holds a template key with its raw value and decides once, in the constructor, whether that value
 * is a data binding. Subclasses call resolve to get the bound or literal value with references
 * resolved, and then convert it. isReady lets a node skip a property whose bound data is missing.
 */
package com.amazon.gloria.property;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.listrenderer.utils.JSONUtil;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * A template property: a key and the value the template gives it. A value "$path" (e.g.
 * "$data.title", "$data.images[0].url") is bound to the item data and read with
 * {@link JSONUtil#getJSONPath(Object, String)} at bind time; any other value is a literal or a
 * reference that {@link Evaluate#resolve(Object, IAttributes)} resolves.
 */
public abstract class Property {
    /**
     * A "$" followed by a path JSONUtil accepts; other strings starting with "$" are literals.
     */
    private static final Pattern sBinding =
            Pattern.compile("\\$[a-zA-Z]\\w*(?:\\.[a-zA-Z]\\w*|\\[-?\\d+\\])*");

    private final String mKey;
    private final Object mValue;
    private final String mPath;

    protected Property(String key, Object value) {
        mKey = key;
        mValue = value;
        // The leading "$" is dropped, so "$data.images[0].url" stores the path
        // "data.images[0].url". Values such as "$5" or "$ total" fail the pattern and stay
        // literals with a null path.
        mPath = value instanceof String && sBinding.matcher((String) value).matches()
                ? ((String) value).substring(1) : null;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * @return true for a literal, and for a bound value when data holds a non-null value at its
     * path.
     */
    public boolean isReady(JSONObject data) {
        return mPath == null || bound(data) != null;
    }

    /**
     * @return the bound data value (or the literal), with references resolved.
     */
    protected Object resolve(JSONObject data, IAttributes attributes) {
        return Evaluate.resolve(mPath == null ? mValue : bound(data), attributes);
    }

    private Object bound(JSONObject data) {
        // Without data a bound property is never ready, and the layout managers rely on this when
        // they inflate with null data.
        if (data == null) {
            return null;
        }
        Object value = JSONUtil.getJSONPath(data, mPath);
        // JSON null is mapped to Java null, so an explicit null in the data also counts as not
        // ready.
        return value == JSONObject.NULL ? null : value;
    }
}
