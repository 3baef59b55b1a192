/*
 * Checks run in a fixed order. A unit suffix is tested first, so "16dp" becomes a dip Dimension
 * before any number parse. Booleans come next, then Integer, then Double. So "12" gives Integer
 * 12, "1.5" gives Double 1.5, and "1.5sp" gives a Dimension.
 */
package com.amazon.gloria.binding;

import android.util.TypedValue;

/**
 * Turns a resource value string into the value it denotes.
 */
public final class Parser {
    private Parser() {
    }

    /**
     * @return a Dimension for a number with a unit ("16dp"), a Number for a plain number, a
     * Boolean for "true" or "false", and the string itself for anything else (including null).
     */
    public static Object parse(String s) {
        if (s == null) {
            return null;
        }
        String trimmed = s.trim();
        if (Dimension.hasUnit(trimmed)) {
            return Dimension.parseDimension(trimmed, TypedValue.COMPLEX_UNIT_DIP);
        }
        if ("true".equals(trimmed) || "false".equals(trimmed)) {
            return Boolean.valueOf(trimmed);
        }
        try {
            // A value outside int range, such as "3000000000", fails here and becomes a Double
            // below.
            return Integer.valueOf(trimmed);
        } catch (NumberFormatException e) {
            // Not an integer; try a decimal number below.
        }
        try {
            return Double.valueOf(trimmed);
        } catch (NumberFormatException e) {
            // Returns the untrimmed input, so a plain string keeps its surrounding spaces.
            return s;
        }
    }
}
