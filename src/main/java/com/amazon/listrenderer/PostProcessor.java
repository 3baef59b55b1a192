package com.amazon.listrenderer;

import android.view.View;

/**
 * PostProcesser interface. It provides a hook to perform post processing on a view.
 */
public interface PostProcessor {
    /**
     * Called with a view so an implementation can process it further.
     */
    void postProcess(final View view);
}
