package com.amazon.listrenderer;

import android.support.v7.widget.RecyclerView;
import android.widget.ScrollView;

/**
 * Interface to allow customization of the overscroll effect
 */
public interface OverscrollApplier {
    /**
     * The flag tells the implementation whether the overscroll came from the top.
     */
    void applyOverscroll(final RecyclerView recyclerView, final boolean overscrolledFromTop);
    void applyOverscroll(final ScrollView scrollView);
}
