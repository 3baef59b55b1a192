/*
 * Keeps a drawable source unresolved until drawing time. get resolves the template value into a
 * Value, and Value.toDrawable makes the Drawable once a Context is at hand, so one resolved value
 * can be turned into drawables for different contexts.
 */
package com.amazon.gloria.property;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.amazon.gloria.binding.IAttributes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A property read as a drawable: a drawable resource (a reference or id) or a color string.
 */
public class DrawableProperty extends Property {
    public static DrawableProperty create(JSONObject source, String key) throws JSONException {
        return source.has(key) ? new DrawableProperty(key, source.get(key)) : null;
    }

    private DrawableProperty(String key, Object value) {
        super(key, value);
    }

    /**
     * @return the drawable's source, or null when the value is absent.
     */
    public Value get(JSONObject data, IAttributes attributes) {
        Object value = resolve(data, attributes);
        return value != null ? new Value(value) : null;
    }

    /**
     * A resolved drawable source, made into a Drawable against a context.
     */
    public static class Value {
        private final Object mSource;

        Value(Object source) {
            mSource = source;
        }

        /**
         * @return the resource's drawable for an id (null for id 0), a ColorDrawable for a color
         * string, or null for anything else.
         */
        public Drawable toDrawable(Context context) {
            if (mSource instanceof Number) {
                int id = ((Number) mSource).intValue();
                // Id 0 is not a valid resource, so it gives null instead of a lookup.
                return id != 0 ? context.getDrawable(id) : null;
            } else if (mSource instanceof String && ((String) mSource).startsWith("#")) {
                // Attributes are null here, so the string is parsed as a color as it is; one that
                // fails to parse gives a ColorDrawable of color 0.
                return new ColorDrawable(Evaluate.asColor(mSource, null, 0));
            }
            // Color names such as "red" land here too, since only strings starting with "#" are
            // treated as colors.
            return null;
        }
    }
}
