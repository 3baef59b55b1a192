/*
 * Theme applier whose parsers fall back to the Fluid recommended theme, plus a factory preloaded
 * with the Fluid theme-name map.
 */
package com.amazon.listrenderer.fluid;

import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.ThemeApplier;
import com.amazon.listrenderer.ThemeParser;

import java.util.Map;

/**
 * {@link ThemeApplier} extension, providing the capability to parse Fluid-themes (i.e. "FluidLight",
 * "FluidDark", "FluidBackground")
 */
public class FluidThemeApplier extends ThemeApplier{
  public FluidThemeApplier(Map<String, Integer> themeMap) {
    super(themeMap);
  }

  @Override
  public ThemeParser getThemeParser(ActivityState activityState) {
    // Each call builds a fresh parser bound to the given activity state and the shared theme map.
    return new FluidThemeParser(activityState, mThemeMap);
  }

  public static FluidThemeApplier enabled() {
    return new FluidThemeApplier(FluidThemes.KNIGHT);
  }
}
