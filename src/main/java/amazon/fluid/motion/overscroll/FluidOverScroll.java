/*
 * Installs content-moving overscroll on a RecyclerView or ScrollView. It turns off the platform's
 * overscroll effect and sets an OverScrollTouchListener as the view's touch listener, which then
 * translates the view itself during drags past its edges.
 */
package amazon.fluid.motion.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

/**
 * Overscroll that moves the content: dragging a list or scroll view further than its edge
 * shifts the whole view after the finger (with resistance), and on release it springs back.
 * It replaces the platform's edge glow and the view's touch listener.
 */
public final class FluidOverScroll {

    private FluidOverScroll() {
    }

    /**
     * Overscroll along the list's scroll direction: always past the end, and past the start too
     * when {@code fromStart} is set.
     */
    public static void setOverScroll(RecyclerView recyclerView, boolean fromStart) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With no layout manager yet, the list is treated as vertical; the axis is fixed here and
        // does not follow a layout manager set later.
        final boolean horizontal = layoutManager != null && layoutManager.canScrollHorizontally();
        install(recyclerView, horizontal, fromStart);
    }

    /**
     * Vertical overscroll past both edges of a scroll view.
     */
    public static void setOverScroll(ScrollView scrollView) {
        install(scrollView, false, true);
    }

    private static void install(View view, boolean horizontal, boolean fromStart) {
        // setOnTouchListener replaces any listener the view had before, and the glow is switched
        // off so only the moving view shows the overscroll.
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setOnTouchListener(new OverScrollTouchListener(horizontal, fromStart));
    }
}
