/*
 * Converts raw template values to typed results. Every converter first passes its input through
 * resolve, then tries types in a fixed order, with a fallback default. resolve maps JSON null to
 * null, looks up "?" theme names and "@" references in the attributes, and leaves everything else
 * alone; the as... methods then accept Numbers, Strings and some Android types. The dimension
 * helpers chain: asIntegerDimension calls asFloatDimension, which calls asDimension, so a value is
 * resolved again at each step.
 */
package com.amazon.gloria.property;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.amazon.gloria.binding.Dimension;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.binding.IOptMap;

import org.json.JSONObject;

/**
 * Evaluates template values against attributes. A string "@A.b.c" is a reference: "@A" is looked
 * up in the attributes and each further segment in the map the previous one gave; when "@A" is
 * not in the attributes the string is a literal. A string
 * "?name" is a theme attribute registered with the view factory. Anything else is a literal.
 */
public final class Evaluate {
    /**
     * Attribute key of the factory's scale factor.
     */
    public static final String SCALE_FACTOR_KEY = "#scaleFactor";

    /**
     * Private, so the class is used only through its static methods.
     */
    private Evaluate() {
    }

    /**
     * @return the scale factor stored in attributes, or 1 when there is none.
     */
    public static Number getScaleFactor(IAttributes attributes) {
        Object scale = attributes != null ? attributes.opt(SCALE_FACTOR_KEY) : null;
        // A non-numeric entry under the key is ignored as well, giving 1.
        return scale instanceof Number ? (Number) scale : 1;
    }

    /**
     * @return the value a reference denotes (null when a segment after the first is missing), or
     * value itself when it is not a reference. JSON null becomes null.
     */
    public static Object resolve(Object value, IAttributes attributes) {
        if (value == JSONObject.NULL) {
            return null;
        }
        // Without attributes no lookup is possible, so even "@" strings come back unchanged.
        if (!(value instanceof String) || attributes == null) {
            return value;
        }
        String s = (String) value;
        if (s.startsWith("?")) {
            // The key looked up keeps its leading "?".
            return attributes.opt(s);
        }
        // A bare "@" is shorter than two characters and stays a literal.
        if (!s.startsWith("@") || s.length() < 2) {
            return value;
        }
        // Example: "@item.title" looks up "@item", then title in the map that lookup gives; if
        // "@item" gives something other than an IOptMap, the result is null.
        String[] segments = s.split("\\.");
        Object current = attributes.opt(segments[0]);
        if (current == null) {
            // Not a known name, so the string is a literal (e.g. "@someone").
            return value;
        }
        for (int i = 1; i < segments.length && current != null; i++) {
            current = current instanceof IOptMap ? ((IOptMap) current).opt(segments[i]) : null;
        }
        return current;
    }

    /**
     * @return the value as a Dimension; a number or a unitless string is in unit. A value that is
     * absent or not a size gives zero in unit.
     */
    public static Dimension asDimension(Object value, IAttributes attributes, int unit) {
        Object v = resolve(value, attributes);
        if (v instanceof Dimension) {
            return (Dimension) v;
        } else if (v instanceof Number) {
            // A number takes the caller's unit; for example, 12 with dp means 12dp.
            return new Dimension(((Number) v).floatValue(), unit);
        } else if (v instanceof String) {
            return Dimension.parseDimension((String) v, unit);
        }
        return new Dimension(0, unit);
    }

    /**
     * @return the value in pixels (a number or unitless string counts as dp), or def when the
     * value is absent or empty.
     */
    public static float asFloatDimension(Object value, IAttributes attributes, DisplayMetrics metrics, float def) {
        Object v = resolve(value, attributes);
        // The empty string counts as absent, so a blank attribute yields the default instead of a
        // zero size.
        if (v == null || "".equals(v)) {
            return def;
        }
        return asDimension(v, attributes, android.util.TypedValue.COMPLEX_UNIT_DIP).toPixelSize(metrics);
    }

    /**
     * @return the value in whole pixels, truncated, or def when the value is absent or empty.
     */
    public static int asIntegerDimension(Object value, IAttributes attributes, DisplayMetrics metrics, int def) {
        Object v = resolve(value, attributes);
        if (v == null || "".equals(v)) {
            return def;
        }
        // The cast truncates toward zero: 10.9 pixels gives 10.
        return (int) asFloatDimension(v, attributes, metrics, def);
    }

    /**
     * @return the value as a string, or def when it is absent.
     */
    public static String asString(Object value, IAttributes attributes, String def) {
        Object v = resolve(value, attributes);
        return v != null ? v.toString() : def;
    }

    /**
     * @return a Boolean as is, a number as non-zero, "true"/"false" (any case) as parsed, else def.
     */
    public static boolean asBoolean(Object value, IAttributes attributes, boolean def) {
        Object v = resolve(value, attributes);
        if (v instanceof Boolean) {
            return (Boolean) v;
        } else if (v instanceof Number) {
            // intValue truncates first, so 0.5 gives false and 1.5 gives true.
            return ((Number) v).intValue() != 0;
        } else if (v instanceof String) {
            // Strings other than true or false, such as "yes", fall through to def.
            String s = ((String) v).trim();
            if ("true".equalsIgnoreCase(s)) {
                return true;
            } else if ("false".equalsIgnoreCase(s)) {
                return false;
            }
        }
        return def;
    }

    /**
     * @return a number's int value, a "#rrggbb"/"#aarrggbb" string as a color, a decimal or "0x"
     * string as parsed, else def.
     */
    public static int asInteger(Object value, IAttributes attributes, int def) {
        Object v = resolve(value, attributes);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        } else if (v instanceof String) {
            String s = ((String) v).trim();
            try {
                // A string starting with "#" is read as a color, so "#ff0000" gives that color's
                // ARGB int rather than failing as a number.
                if (s.startsWith("#")) {
                    return Color.parseColor(s);
                }
                // Long.decode accepts decimal, "0x" hex and leading-zero octal: "0x10" gives 16
                // and "010" gives 8.
                return Long.decode(s).intValue();
            } catch (IllegalArgumentException e) {
                try {
                    // Fallback for decimals: "12.7" fails Long.decode and gives 12 here. A color
                    // string that failed to parse also lands here and then returns def.
                    return (int) Double.parseDouble(s);
                } catch (NumberFormatException e2) {
                    return def;
                }
            }
        }
        return def;
    }

    /**
     * @return a number's float value, a numeric string as parsed, else def.
     */
    public static float asFloat(Object value, IAttributes attributes, float def) {
        Object v = resolve(value, attributes);
        if (v instanceof Number) {
            return ((Number) v).floatValue();
        } else if (v instanceof String) {
            try {
                // Trimmed so that " 1.5 " parses; Float.parseFloat also accepts forms such as
                // "1e3".
                return Float.parseFloat(((String) v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /**
     * @return a color int from a number, a "#..." or named color string, or a color state list's
     * default color; else def.
     */
    public static int asColor(Object value, IAttributes attributes, int def) {
        Object v = resolve(value, attributes);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        } else if (v instanceof ColorStateList) {
            // A state list contributes only its default color.
            return ((ColorStateList) v).getDefaultColor();
        } else if (v instanceof String) {
            try {
                // Color.parseColor accepts "#rrggbb", "#aarrggbb" and a fixed set of color names;
                // anything else gives def.
                return Color.parseColor(((String) v).trim());
            } catch (IllegalArgumentException e) {
                return def;
            }
        }
        return def;
    }
}
