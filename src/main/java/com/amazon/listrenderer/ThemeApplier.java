package com.amazon.listrenderer;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * This is a support class that abstracts the look up of theme keys to resource values.
 */
public class ThemeApplier {

    private static final String TAG = LogTag.getTagForClass(ThemeApplier.class);

    protected final Map<String, Integer> mThemeMap;

    public ThemeApplier(Map<String, Integer> themeMap) {
        mThemeMap = themeMap;
    }

    /**
     * This method will create a {@link ThemeParser} for the {@code ActivityState}, parse a
     * theme out of the state and set it on the activity.
     *
     * @param state The {@code ActivityState} to read the theme from
     */
    public void applyTheme(ActivityState state) {
        // setTheme only affects views created afterwards, so call this before the activity sets
        // its content view. When the activity reference is gone, or the parser finds no theme,
        // no theme is set.
        Activity activity = state.activity.get();
        if (activity == null) {
            Log.wtf(TAG, "Activity null!");
        } else {
            ThemeParser themeParser = getThemeParser(state);
            final int parsedTheme = themeParser.parseTheme();
            Log.d(TAG, "Setting theme = " + parsedTheme);

            if (parsedTheme != ThemeParser.NO_THEME) {
                activity.setTheme(parsedTheme);
            }
        }
    }

    /**
     * This method returns a new {@link ThemeParser} for the {@code ActivityState} and theme map.
     *
     * @param state The {@code ActivityState} that contains the theme identifier.
     * @return An appropriate {@link ThemeParser}
     *
     */
    public ThemeParser getThemeParser(ActivityState state) {
        // Returns a new parser on every call. Subclasses can override it to supply a different
        // parser.
        return new ThemeParser(state, mThemeMap);
    }

    public static ThemeApplier forMap(Map<String, Integer> themeMap) {
        return new ThemeApplier(themeMap);
    }
}
