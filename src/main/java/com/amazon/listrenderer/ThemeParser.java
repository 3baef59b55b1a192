package com.amazon.listrenderer;

import android.app.Activity;
import android.util.Log;

import com.amazon.listrenderer.error.Error;

import java.util.Map;

/**
 * This class will read a theme name from the {@link ActivityState} and return either the
 * integer value that has been mapped to that theme name or {@code NO_THEME}.
 *
 * <p>
 *     Your {@link android.app.Activity} can use the result of this theme parsing step by setting
 *     the theme before {@link android.app.Activity#onCreate(android.os.Bundle)} is called like
 *     this:
 * </p>
 *
 * {@code
 *      <My themeable activity>{
 *          <...>
 *          protected void onCreate(Bundle savedInstanceState) {
 *              ThemeParser parser = new ThemeParser(<someActivityState>, <someThemeMap>);
 *              int theme = parser.parseTheme();
 *
 *              if (theme != ThemeParser.NO_THEME) {
 *                  setTheme(theme);
 *              }
 *
 *              super.onCreate(savedInstanceState);
 *          }
 *      }
 * }
 */
public class ThemeParser {

    /**
     * Sentinel that parseTheme returns when no mapped theme applies. Compare against it before
     * calling setTheme.
     */
    public static final int NO_THEME = Integer.MAX_VALUE;

    private static final String THEME_KEY = "theme";

    private static final String TAG = LogTag.getTagForClass(ThemeParser.class);

    private final ActivityState mActivityState;

    private final Map<String, Integer> mThemeMap;

    /**
     * This will construct a {@link ThemeParser}.
     *
     * @param state The {@link ActivityState} that has a theme value in it
     * @param themeMap A {@link Map} of theme identifier keys to theme resources
     *
     * @throws IllegalArgumentException if {@code state} or {@code themeMap} are null
     */
    public ThemeParser(final ActivityState state, final Map<String, Integer> themeMap) {
        // Null arguments throw. A cleared activity reference only posts a startup failure, and the
        // parser is still built.
        if (state == null || themeMap == null) {
            throw new IllegalArgumentException("Both state and theme map must not be null");
        }

        mActivityState = state;
        Activity activity = mActivityState.activity.get();
        if (activity == null) {
            Error.postStartupFailure(TAG, "Null activity when initializing Theme parser");
        }
        mThemeMap = themeMap;
    }

    /**
     * This will return a mapped theme value based on the list template payload's
     * {@code theme} attribute.
     *
     * @return An integer value that is either the resource ID of a theme passed in to the
     * constructor or {@code NO_THEME}.
     */
    public int parseTheme() {
        // Reads mActivityState.listTemplate, so that must be set before this is called; it is read
        // again on every call. A missing theme key and a name absent from the map both give
        // NO_THEME.
        String themeName = mActivityState.listTemplate.getPayload().optString(THEME_KEY);
        Log.d(TAG, "themeName = " + themeName);

        final int theme;
        if (themeName != null && mThemeMap.containsKey(themeName)) {
            Log.d(TAG, String.format("parseTheme [themeName = %s]", themeName));
            theme = mThemeMap.get(themeName);
        } else {
            Log.d(TAG, "No theme provided");
            theme = NO_THEME;
        }

        return theme;
    }
}
