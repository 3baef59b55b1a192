/*
 * Turns a template value into a view id, first by looking a string up in the factory's Ids and
 * otherwise by resolving it as a reference.
 */
package com.amazon.gloria.property;

import android.view.View;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A property naming another view: a name registered with the view factory's ids, or an id
 * reference such as "@Gloria.id.list_recycler_view".
 */
public class ViewRefProperty extends Property {
    private final Ids mIds;
    /**
     * A second copy of the raw value, needed because Property keeps its own field private.
     */
    private final Object mValue;

    public static ViewRefProperty create(JSONObject source, String key, Ids ids) throws JSONException {
        return source.has(key) ? new ViewRefProperty(key, source.get(key), ids) : null;
    }

    private ViewRefProperty(String key, Object value, Ids ids) {
        super(key, value);
        mIds = ids;
        mValue = value;
    }

    /**
     * @return the view id, or null when the name is neither registered nor a reference to an id.
     */
    public Integer get(IAttributes attributes) {
        // get takes no item data, so the template value itself is looked up and never a bound
        // value. A registered name wins over reference resolution, while a resolved number equal
        // to View.NO_ID, or any non-number, gives null.
        if (mValue instanceof String && mIds != null && mIds.has((String) mValue)) {
            return mIds.getId((String) mValue);
        }
        Object value = Evaluate.resolve(mValue, attributes);
        return value instanceof Number && ((Number) value).intValue() != View.NO_ID
                ? ((Number) value).intValue() : null;
    }
}
