/*
 * Base for template nodes: holds the template JSON, the factory's Ids and the attributes every
 * property is resolved against, all fixed at construction. Subclasses create their properties in
 * init and test each one with ready before reading it.
 */
package com.amazon.gloria.proto;

import android.content.Context;
import android.util.DisplayMetrics;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.Property;
import com.amazon.gloria.resources.Ids;
import com.amazon.gloria.util.GLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A node of a view template: the template JSON it was built from, the factory's ids and the
 * attributes its properties are evaluated against. init reads the properties once; each bind
 * resolves them against an item's data.
 */
public abstract class ProtoBase {
    protected static final String TAG = GLog.applyPrefix("Proto");

    protected final JSONObject mTemplate;
    protected final Ids mIds;
    protected final IAttributes mAttributes;

    protected ProtoBase(JSONObject template, Ids ids, IAttributes attributes) {
        mTemplate = template;
        mIds = ids;
        mAttributes = attributes;
    }

    /**
     * Reads the template's properties. Called once by the factory after construction.
     */
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
    }

    /**
     * @return true when p is present in the template and its value is available for data.
     */
    protected static boolean ready(Property p, JSONObject data) {
        // A null property means the key was absent, since create returns null in that case; a
        // bound property with null data is never ready.
        return p != null && p.isReady(data);
    }
}
