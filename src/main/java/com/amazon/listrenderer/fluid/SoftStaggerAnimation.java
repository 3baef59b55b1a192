package com.amazon.listrenderer.fluid;

import android.content.Context;

import com.amazon.listrenderer.animations.AnimationBuilder;
import com.amazon.listrenderer.animations.AnimationBuilderProvider;

/**
 * The {@link AnimationBuilderProvider} which runs the
 * {@link amazon.fluid.motion.SoftStagger} animations during Page
 * displays.
 */
public class SoftStaggerAnimation implements AnimationBuilderProvider {

  /**
   * Returns a new builder for each call, so the views collected for one page display never leak
   * into another.
   */
  @Override
  public AnimationBuilder provideAnimationBuilder(Context context) {
    return new SoftStaggerAnimationBuilder(context);
  }

  /**
   * Factory used where SoftStagger page animations are wanted.
   */
  public static AnimationBuilderProvider enabled() {
    return new SoftStaggerAnimation();
  }

}
