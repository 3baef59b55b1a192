/*
 * Builds an Android ColorStateList from a template value, resolved on each get. A ready list is
 * passed through and a single color is wrapped. An object is turned by fromStateMap into parallel
 * state-set and color arrays, with state names looked up in a static table of names to attribute
 * ids. That table is shared by all instances and can be extended with addState, which must happen
 * before any value using the new name is read.
 */
package com.amazon.gloria.property;

import android.content.res.ColorStateList;

import com.amazon.gloria.binding.IAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A property read as a ColorStateList. A single color (or a color state list resource or theme
 * attribute) gives a list of that color. An object maps state sets to colors, e.g.
 * {"state_karaoke": "#ffffff", "state_focused,!state_enabled": "#808080", "default": "#000000"}:
 * each key is a comma-separated list of state names, "!" negates a state, and "default" matches
 * any state. Entries are matched in their order, with "default" last.
 */
public class ColorStateListProperty extends Property {
    private static final String DEFAULT_STATE = "default";
    /**
     * Static, so additions made through addState are seen by every later parse in the process.
     */
    private static final Map<String, Integer> sStates = new HashMap<>();

    static {
        sStates.put("state_pressed", android.R.attr.state_pressed);
        sStates.put("state_focused", android.R.attr.state_focused);
        sStates.put("state_selected", android.R.attr.state_selected);
        sStates.put("state_checked", android.R.attr.state_checked);
        sStates.put("state_enabled", android.R.attr.state_enabled);
        sStates.put("state_activated", android.R.attr.state_activated);
    }

    /**
     * Registers a state name that state-set keys may use.
     */
    public static void addState(String name, int attr) {
        sStates.put(name, attr);
    }

    public static ColorStateListProperty create(JSONObject source, String key) throws JSONException {
        return source.has(key) ? new ColorStateListProperty(key, source.get(key)) : null;
    }

    private ColorStateListProperty(String key, Object value) {
        super(key, value);
    }

    /**
     * @return the list, or null when the value is neither a color nor a state map.
     */
    public ColorStateList get(JSONObject data, IAttributes attributes) {
        Object value = resolve(data, attributes);
        if (value instanceof ColorStateList) {
            return (ColorStateList) value;
        } else if (value instanceof JSONObject) {
            return fromStateMap((JSONObject) value, attributes);
        } else if (value instanceof Number || value instanceof String) {
            // Evaluate.asColor resolves the value again, and an unparsable string becomes a list
            // of color 0.
            return ColorStateList.valueOf(Evaluate.asColor(value, attributes, 0));
        }
        return null;
    }

    private static ColorStateList fromStateMap(JSONObject map, IAttributes attributes) {
        List<int[]> states = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        Object defaultColor = null;
        Iterator<String> keys = map.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (DEFAULT_STATE.equals(key)) {
                // The default entry is held back so it can be appended after all the others,
                // wherever it appears in the object.
                defaultColor = map.opt(key);
                continue;
            }
            // Example: "state_focused,!state_enabled" gives {state_focused, -state_enabled}; a
            // negative id means the state must be off.
            String[] names = key.split(",");
            int[] set = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                String name = names[i].trim();
                boolean negate = name.startsWith("!");
                Integer attr = sStates.get(negate ? name.substring(1) : name);
                // An unknown name stops the whole parse with a PropertyException. This includes an
                // empty name, such as the one produced by the key "state_pressed,,state_focused".
                if (attr == null) {
                    throw new PropertyException("Unknown state '" + name + "'");
                }
                set[i] = negate ? -attr : attr;
            }
            states.add(set);
            colors.add(Evaluate.asColor(map.opt(key), attributes, 0));
        }
        if (defaultColor != null) {
            // An empty state set matches any state, so, placed last, it applies only when no
            // earlier set matched.
            states.add(new int[0]);
            colors.add(Evaluate.asColor(defaultColor, attributes, 0));
        }
        int[] colorArray = new int[colors.size()];
        for (int i = 0; i < colorArray.length; i++) {
            colorArray[i] = colors.get(i);
        }
        // With no entries at all, the list has no states and its colors array is empty.
        return new ColorStateList(states.toArray(new int[states.size()][]), colorArray);
    }
}
