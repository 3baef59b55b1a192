package com.amazon.listrenderer.animations;

import android.content.Context;

/**
 * Produces an {@link AnimationBuilder} implementation.
 */
public interface AnimationBuilderProvider {
    /**
     * Produces an application specific {@link AnimationBuilder} implementation.
     *
     * @param context Android application Context
     * @return An AnimationBuilder implementation
     */
    AnimationBuilder provideAnimationBuilder(Context context);
}
