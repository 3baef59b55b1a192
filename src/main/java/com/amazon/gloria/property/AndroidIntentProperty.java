/*
 * Parses a template property into an AndroidIntent, doing the structural work once at construction
 * and the binding work on each get. The constructor splits an object into action and uri
 * StringProperties, and splits an array into child properties built recursively under the same
 * key; a plain value is kept for later resolution. get then builds a LIST from the children or an
 * INTENT from the two fields. Otherwise it resolves the raw value against data and attributes,
 * turning a string into a COMMAND and reparsing a bound object or array.
 */
package com.amazon.gloria.property;

import com.amazon.gloria.binding.IAttributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A property read as an {@link AndroidIntent}: a string is a COMMAND whose action is its leading
 * identifier ("sendToAlexa('x')" has action "sendToAlexa"); an object {"action": ..., "uri": ...}
 * is an INTENT, whose fields may themselves be bound or references; an array is a LIST of these.
 */
public class AndroidIntentProperty extends Property {
    /**
     * Matched with lookingAt, so only the start of the text has to fit: leading spaces are skipped
     * and the first identifier is captured.
     */
    private static final Pattern sLeadingIdentifier = Pattern.compile("\\s*([A-Za-z_$][\\w$]*)");

    private final StringProperty mAction;
    private final StringProperty mUri;
    /**
     * Non-null only for an array value, in which case action and uri are both null.
     */
    private final List<AndroidIntentProperty> mChildren;

    public static AndroidIntentProperty create(JSONObject source, String key) throws JSONException {
        return source.has(key) ? new AndroidIntentProperty(key, source.get(key)) : null;
    }

    private AndroidIntentProperty(String key, Object value) throws JSONException {
        super(key, value);
        if (value instanceof JSONObject) {
            mAction = StringProperty.create((JSONObject) value, "action");
            mUri = StringProperty.create((JSONObject) value, "uri");
            mChildren = null;
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            mAction = null;
            mUri = null;
            mChildren = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Children share the parent's key.
                mChildren.add(new AndroidIntentProperty(key, array.get(i)));
            }
        } else {
            mAction = null;
            mUri = null;
            mChildren = null;
        }
    }

    /**
     * @return the intent, or null when the value is none of a string, an object or an array.
     */
    public AndroidIntent get(JSONObject data, IAttributes attributes) {
        if (mChildren != null) {
            List<AndroidIntent> children = new ArrayList<>();
            for (AndroidIntentProperty child : mChildren) {
                AndroidIntent intent = child.get(data, attributes);
                // A child that resolves to null is dropped, so an array of numbers gives an empty
                // LIST rather than null.
                if (intent != null) {
                    children.add(intent);
                }
            }
            return new AndroidIntent(AndroidIntent.ActionType.LIST, null, null, null,
                    Collections.unmodifiableList(children));
        } else if (mAction != null || mUri != null) {
            return new AndroidIntent(AndroidIntent.ActionType.INTENT,
                    mAction != null ? mAction.get(data, attributes) : null,
                    mUri != null ? mUri.get(data, attributes) : null, null, null);
        }
        Object value = resolve(data, attributes);
        if (value instanceof String) {
            String command = (String) value;
            Matcher matcher = sLeadingIdentifier.matcher(command);
            // Example: "  deleteItem('7')" gives the action deleteItem; text starting with a quote
            // or a digit gives a null action.
            String action = matcher.lookingAt() ? matcher.group(1) : null;
            return new AndroidIntent(AndroidIntent.ActionType.COMMAND, action, null, command, null);
        } else if (value instanceof JSONObject || value instanceof JSONArray) {
            // A bound value holding an intent object or list.
            try {
                AndroidIntentProperty property = new AndroidIntentProperty(getKey(), value);
                // An object whose parsed property has no children, action or uri is returned as an
                // INTENT with no action or uri, instead of being passed on to property.get.
                if (property.mChildren == null && property.mAction == null && property.mUri == null) {
                    // An intent object holding neither an action nor a uri.
                    return new AndroidIntent(AndroidIntent.ActionType.INTENT, null, null, null, null);
                }
                return property.get(data, attributes);
            } catch (JSONException e) {
                // JSON errors while reparsing a bound value become a PropertyException naming the
                // property.
                throw new PropertyException("Invalid intent for '" + getKey() + "': " + e.getMessage());
            }
        }
        // Reached when the resolved value is a number, a boolean or null.
        return null;
    }
}
