/*
 * Parses size strings into a value plus a TypedValue unit, and converts them to pixels with
 * TypedValue.applyDimension. parseDimension and hasUnit share one regex: group 1 is the signed
 * number and group 2 the optional suffix, which unitOf maps to a unit constant. Instances never
 * change, and scale returns a new one.
 */
package com.amazon.gloria.binding;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A size with its unit, one of the {@code TypedValue.COMPLEX_UNIT_*} constants.
 */
public class Dimension {
    /**
     * A number with an optional unit suffix, e.g. "16dp", "1.5sp", "-4px", "12".
     */
    private static final Pattern sDimension =
            Pattern.compile("\\s*([-+]?(?:\\d+\\.?\\d*|\\.\\d+))\\s*(px|dp|dip|sp|pt|in|mm)?\\s*");

    private final float mValue;
    private final int mUnit;

    public Dimension(float value, int unit) {
        mValue = value;
        mUnit = unit;
    }

    /**
     * Parses a number with an optional unit; a number without a unit is in defUnit. A null, empty
     * or malformed string gives zero in defUnit.
     */
    public static Dimension parseDimension(String s, int defUnit) {
        if (s != null) {
            // matches() needs the whole string to fit, though the pattern allows surrounding
            // spaces. For example, " 1.5sp " gives 1.5 in SP, "16" with defUnit PX gives 16 px,
            // and "abc" gives 0 in defUnit.
            Matcher matcher = sDimension.matcher(s);
            if (matcher.matches()) {
                // Group 1 matched only digits, an optional dot and an optional sign, so parseFloat
                // cannot fail here.
                float value = Float.parseFloat(matcher.group(1));
                String suffix = matcher.group(2);
                return new Dimension(value, suffix == null ? defUnit : unitOf(suffix));
            }
        }
        return new Dimension(0, defUnit);
    }

    /**
     * @return true when s is a number followed by a unit suffix.
     */
    static boolean hasUnit(String s) {
        Matcher matcher = sDimension.matcher(s);
        // "12" gives false and "12dp" gives true.
        return matcher.matches() && matcher.group(2) != null;
    }

    private static int unitOf(String suffix) {
        switch (suffix) {
            case "px":
                return TypedValue.COMPLEX_UNIT_PX;
            case "sp":
                return TypedValue.COMPLEX_UNIT_SP;
            case "pt":
                return TypedValue.COMPLEX_UNIT_PT;
            case "in":
                return TypedValue.COMPLEX_UNIT_IN;
            case "mm":
                return TypedValue.COMPLEX_UNIT_MM;
            default:
                // Both "dp" and "dip" reach this branch, because the regex admits no other suffix.
                return TypedValue.COMPLEX_UNIT_DIP;
        }
    }

    /**
     * @return a new Dimension in the same unit with the value multiplied by factor.
     */
    public Dimension scale(float factor) {
        return new Dimension(mValue * factor, mUnit);
    }

    public float toPixelSize(DisplayMetrics metrics) {
        // For DIP the value is multiplied by the screen density, so 16dp at density 2.0 gives 32
        // pixels.
        return TypedValue.applyDimension(mUnit, mValue, metrics);
    }

    @Override
    public String toString() {
        return "Dimension<" + mValue + " unit=" + mUnit + ">";
    }
}
