/*
 * Supplies a transition created for the given context.
 */
package com.amazon.listrenderer;

import android.content.Context;
import android.transition.Transition;

public interface TransitionProvider {
    Transition get(Context context);
}
