/*
 * Parses the activity's theme through the base parser and substitutes the theme the Fluid
 * ThemeManager recommends when that yields none. The manager is created once per parser from the
 * state's activity.
 */
package com.amazon.listrenderer.fluid;

import amazon.fluid.util.ThemeManager;

import android.app.Activity;
import android.util.Log;

import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.ThemeParser;

import java.util.Map;

/**
 * {@link ThemeParser} extension, falling back to the "recommended" Fluid-theme of the
 * {@link ThemeManager} when no theme could be parsed.
 */
public class FluidThemeParser extends ThemeParser {
  private static final String TAG = LogTag.getTagForClass(FluidThemeParser.class);

  private final ThemeManager mThemeManager;

  public FluidThemeParser(ActivityState activityState, Map<String, Integer> themeMap) {
    super(activityState, themeMap);
    final Activity activity = activityState.activity.get();
    if(activity == null) {
      com.amazon.listrenderer.error.Error.postStartupFailure(TAG, "Null activity when initializing Theme parser");
    }
    mThemeManager = new ThemeManager(activity);
  }

  @Override
  public int parseTheme() {
    int theme = super.parseTheme();
    Log.d(TAG, "theme manager mode = " + mThemeManager.getMode());
    // A result of Integer.MAX_VALUE from the base parser is treated as meaning no theme was
    // parsed, and it is the only result replaced here.
    if(theme == Integer.MAX_VALUE) {
      theme = mThemeManager.getRecommendedTheme();
    }
    return theme;
  }
}
