/*
 * Looks up a system property by name and hands its text to a parser supplied by the caller,
 * falling back to a default when the property has no value.
 */
package amazon.fluid.util;

import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * Reads tuning values from system properties.
 */
public final class SettingsUtil {

    /**
     * Turns the text of a property into a value.
     */
    public interface IParser<T> {
        T parse(String string);
    }

    private SettingsUtil() {
    }

    /**
     * @return the property parsed by the parser, or the default when the property is not set
     */
    public static <T> T get(String sysProp, T def, IParser<T> parser) {
        final String value = SystemProperties.get(sysProp);
        // An unset property and one set to empty text both give the default; anything the parser
        // throws reaches the caller.
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        return parser.parse(value);
    }
}
