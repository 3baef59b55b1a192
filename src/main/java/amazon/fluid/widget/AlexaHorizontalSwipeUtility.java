/*
 * Builds an AlexaSwipeListener from the two strategies and the stored progress listener, wraps it
 * in an ItemTouchHelper and attaches that helper to the list, either at once or after the list's
 * current layout pass.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Makes the {@link HorizontalSwipeLayout} rows of a list swipeable.
 */
public class AlexaHorizontalSwipeUtility {

    @Nullable
    private AlexaSwipeListener.AlexaSwipeProgressListener mProgressListener;

    public AlexaHorizontalSwipeUtility() {
    }

    /**
     * Sets who is told of the swipe's progress.
     *
     * @return this utility
     */
    public AlexaHorizontalSwipeUtility setSwipeProgressListener(Context context,
            AlexaSwipeListener.AlexaSwipeProgressListener progressListener) {
        // Only the listener is kept. It must be set before setup(), which passes its current value
        // into the callback it creates.
        mProgressListener = progressListener;
        return this;
    }

    /**
     * Attaches the swipe handling to the list.
     *
     * @param startStrategy actions revealed at the start (by a swipe towards the end), or null
     * @param endStrategy   actions revealed at the end (by a swipe towards the start), or null
     */
    public void setup(final RecyclerView recyclerView, @Nullable SwipeStrategy startStrategy,
                      @Nullable SwipeStrategy endStrategy) {
        // A null strategy leaves its swipe direction off for every row.
        final ItemTouchHelper helper = new ItemTouchHelper(
                new AlexaSwipeListener(recyclerView, mProgressListener, startStrategy, endStrategy));
        // Rows set this up as they are bound, which happens while the list lays out; the list
        // takes the swipe handling only after that.
        if (recyclerView.isComputingLayout()) {
            // post runs the attach from the list's message queue, after the current layout pass
            // has finished.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    helper.attachToRecyclerView(recyclerView);
                }
            });
        } else {
            helper.attachToRecyclerView(recyclerView);
        }
    }
}
