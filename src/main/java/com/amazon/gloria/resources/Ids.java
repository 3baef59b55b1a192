/*
 * Keeps two maps in step, names to id and type and ids back to names, both written only by put.
 */
package com.amazon.gloria.resources;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * View ids registered by name, each with the view type a template node of that id defaults to.
 * A name registered again takes the later id and type.
 */
public class Ids {
    private final Map<String, Entry> mByName = new HashMap<>();
    /**
     * Reverse map. When one id is registered under two names, getName returns the later one:
     * put("a", 7, t) then put("b", 7, t) makes getName(7) give "b".
     */
    private final Map<Integer, String> mById = new HashMap<>();

    private static final class Entry {
        final int id;
        final String type;

        Entry(int id, String type) {
            this.id = id;
            this.type = type;
        }
    }

    public void put(String name, int id, String type) {
        // A repeated name replaces its entry; its earlier id still maps back to the name in mById.
        mByName.put(name, new Entry(id, type));
        mById.put(id, name);
    }

    /**
     * @return the id registered for name, or View.NO_ID when the name is unknown.
     */
    public int getId(String name) {
        Entry entry = mByName.get(name);
        return entry != null ? entry.id : View.NO_ID;
    }

    /**
     * @return the type registered with name, or null when the name is unknown.
     */
    public String getType(String name) {
        Entry entry = mByName.get(name);
        return entry != null ? entry.type : null;
    }

    /**
     * @return the name last registered for id, or null.
     */
    public String getName(int id) {
        return mById.get(id);
    }

    public boolean has(String name) {
        // True even when the type stored with the name is null.
        return mByName.containsKey(name);
    }
}
