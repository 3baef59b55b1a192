/*
 * Collects swipe actions in the order they are added, but getAction only ever hands out the first
 * one.
 */
package amazon.fluid.widget;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of one swipe direction. The first action added is the one the swipe reveals and
 * runs.
 */
public class SwipeStrategy {

    private final List<SwipeAction> mActions = new ArrayList<>();

    public SwipeStrategy() {
    }

    public void addAction(SwipeAction action) {
        // Duplicates and later additions are kept, but they are never returned while an earlier
        // action is present.
        mActions.add(action);
    }

    /**
     * @return the action the swipe reveals and runs, or null when there is none
     */
    @Nullable
    SwipeAction getAction() {
        return mActions.isEmpty() ? null : mActions.get(0);
    }
}
