/*
 * Supplies the soft stagger transition: each get call builds a new SoftStaggerTransition for the
 * given context with the SOFT_STAGGER item direction, and instances come only from enabled.
 */
package com.amazon.listrenderer.fluid.transition;

import android.content.Context;
import android.transition.Transition;

import com.amazon.gloria.fluid.transition.SoftStaggerTransition;
import com.amazon.listrenderer.TransitionProvider;

public class SoftStaggerTransitionProvider implements TransitionProvider {

    /** Creates a provider for the soft stagger transition. */
    public static SoftStaggerTransitionProvider enabled() {
        return new SoftStaggerTransitionProvider();
    }

    /**
     * Private, so instances come only from enabled.
     */
    private SoftStaggerTransitionProvider() {}

    @Override
    public Transition get(Context ctx) {
        return new SoftStaggerTransition(ctx, SoftStaggerTransition.ItemDirection.SOFT_STAGGER);
    }
}
