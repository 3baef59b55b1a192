/*
 * Adapts the Fluid overscroll helper to the renderer's OverscrollApplier interface by passing
 * lists and scroll views straight to FluidOverScroll.setOverScroll.
 */
package com.amazon.listrenderer.fluid;

import amazon.fluid.motion.overscroll.FluidOverScroll;

import android.support.v7.widget.RecyclerView;
import android.widget.ScrollView;

import com.amazon.listrenderer.OverscrollApplier;

public class FluidOverscroll implements OverscrollApplier {

  @Override
  public void applyOverscroll(RecyclerView list, boolean overscrollFromStart) {
    FluidOverScroll.setOverScroll(list, overscrollFromStart);
  }

  @Override
  public void applyOverscroll(ScrollView scrollView) {
    FluidOverScroll.setOverScroll(scrollView);
  }

  /**
   * Factory that returns a new, stateless applier on each call.
   */
  public static OverscrollApplier enabled() {
    return new FluidOverscroll();
  }
}
