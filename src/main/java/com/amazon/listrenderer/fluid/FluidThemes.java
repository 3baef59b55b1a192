/*
 * Holds the three Fluid theme names and the KNIGHT map that FluidThemeApplier.enabled hands to its
 * parsers, linking each name to a Fluid style resource.
 */
package com.amazon.listrenderer.fluid;

import java.util.HashMap;

public class FluidThemes {

  public static final String FLUID_THEME_LIGHT = "FluidLight";
  public static final String FLUID_THEME_DARK = "FluidDark";
  public static final String FLUID_THEME_BACKGROUND = "FluidBackground";

  public static final HashMap<String, Integer> KNIGHT;
  static {
    KNIGHT = new HashMap<String, Integer>();
    KNIGHT.put(FLUID_THEME_LIGHT, amazon.fluid.alexa.R.style.Theme_Fluid_Light);
    KNIGHT.put(FLUID_THEME_DARK, amazon.fluid.alexa.R.style.Theme_Fluid_Dark);
    KNIGHT.put(FLUID_THEME_BACKGROUND, amazon.fluid.alexa.R.style.Theme_Fluid_Backgrounds);
  }

  /**
   * The private constructor keeps this a holder of constants.
   */
  private FluidThemes() {}
}
