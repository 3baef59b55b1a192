/*
 * Holds named values for template evaluation in one map, plus a script context. putOptMap copies
 * the whole holder before adding a resource map, so a shared base can be extended per use without
 * being changed. put, by contrast, changes the holder in place, and opt reads any key whatever its
 * prefix.
 */
package com.amazon.gloria.resources;

import com.amazon.gloria.IScriptContext;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.binding.IOptMap;

import java.util.HashMap;
import java.util.Map;

/**
 * The attributes templates are evaluated against: resource maps under "@" + namespace, theme
 * attributes under "?" + name, registered layouts and styles under their prefixes, plain values
 * under their own keys, and the script context.
 */
public class Attributes implements IAttributes {
    /**
     * Key prefix of the layouts the view factory registers by name ("#layout/" + name).
     */
    public static final String LAYOUT_PREFIX = "#layout/";
    /**
     * Key prefix of the styles the view factory registers by name ("#style/" + name).
     */
    public static final String STYLE_PREFIX = "#style/";

    /**
     * One map serves every kind of key; the prefix is part of the key.
     */
    private final Map<String, Object> mValues;
    private IScriptContext mScriptContext;

    public Attributes() {
        mValues = new HashMap<>();
    }

    private Attributes(Attributes other) {
        // The map is copied, so later puts on either instance do not show in the other; the stored
        // values and the script context are shared, not copied.
        mValues = new HashMap<>(other.mValues);
        mScriptContext = other.mScriptContext;
    }

    /**
     * @return a new Attributes holding everything this one holds plus map under "@" + namespace;
     * this instance is left unchanged.
     */
    public Attributes putOptMap(String namespace, IOptMap map) {
        Attributes copy = new Attributes(this);
        copy.mValues.put("@" + namespace, map);
        return copy;
    }

    /**
     * Stores value under key in this instance; a null value removes the key.
     */
    public Attributes put(String key, Object value) {
        // Storing null removes the key, so opt cannot tell a null value from an absent one.
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.put(key, value);
        }
        // Returns this for chaining; unlike putOptMap it changes this instance.
        return this;
    }

    @Override
    public Object opt(String name) {
        // An absent key gives null.
        return mValues.get(name);
    }

    public IScriptContext getScriptContext() {
        return mScriptContext;
    }

    public void setScriptContext(IScriptContext scriptContext) {
        mScriptContext = scriptContext;
    }
}
