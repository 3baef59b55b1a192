/*
 * Builds a staggered entrance animation for a screen. Views are collected through the Builder
 * along with the part each one plays. enter() then turns each view into an inflated animator whose
 * duration and start delay come from resource tables, and plays them all together in one
 * AnimatorSet. Titles and separators use fixed timings, and chrome timing depends on how many
 * items there are. Each item's timing is looked up by its place in the order, taken from an
 * explicit label or from its rank on screen. Screen positions are read when enter() runs, so the
 * views should be laid out by then; the returned set is not started.
 */
package amazon.fluid.motion;

import amazon.fluid.alexa.R;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The soft stagger entry motion: the chrome (title, separators, other chrome) comes in with
 * fixed timing while the items follow each other with growing delays, in the order of their
 * labels or of their place on screen (a stagger item by x + y, a stagger row by y alone). Each
 * view runs its own entrance animator, which takes it from transparent to visible.
 */
public class SoftStagger {

    /**
     * The part a view plays in the motion.
     */
    public enum ViewType {
        TITLE(R.animator.f_animator_incoming_title),
        SEPARATOR_VERTICAL(R.animator.f_animator_incoming_separator_vertical),
        SEPARATOR_HORIZONTAL(R.animator.f_animator_incoming_separator_horizontal),
        CHROME(R.animator.f_animator_incoming_chrome),
        /** An item, ordered by the sum of its screen coordinates. */
        STAGGER_ITEM(0),
        /** A row of items, ordered by its vertical screen coordinate. */
        STAGGER_ROW(0);

        // 0 for the items, which enter from the direction of the motion.
        private final int mAnimatorId;

        ViewType(int animatorId) {
            mAnimatorId = animatorId;
        }

        /**
         * Resource ids are never 0, so only STAGGER_ITEM and STAGGER_ROW count as items; every
         * other type names its own animator.
         */
        boolean isItem() {
            return mAnimatorId == 0;
        }
    }

    /**
     * Where the items come in from.
     */
    public enum EnterDirection {
        FROM_BOTTOM(R.animator.f_animator_incoming_item_from_bottom),
        FROM_LEFT(R.animator.f_animator_incoming_item_from_left),
        FROM_RIGHT(R.animator.f_animator_incoming_item_from_right);

        private final int mAnimatorId;

        EnterDirection(int animatorId) {
            mAnimatorId = animatorId;
        }
    }

    private final Context mContext;
    /**
     * A copy of the builder's list, so views added to the builder afterwards do not join this
     * stagger.
     */
    private final List<Entry> mEntries;

    private SoftStagger(Context context, List<Entry> entries) {
        mContext = context;
        mEntries = entries;
    }

    /**
     * @return the entry animation of every view added, not started; when it starts every view
     * is made transparent until its own animator brings it in
     */
    public Animator enter(EnterDirection direction) {
        // Each call inflates fresh animators, so enter() can be called again for a new run; the
        // timing tables are read once per call and shared by all entries.
        final Resources resources = mContext.getResources();
        final int[] chromeDurations = resources.getIntArray(R.array.f_motion_incoming_chrome_durations);
        final int[] chromeDelays = resources.getIntArray(R.array.f_motion_incoming_chrome_delays);
        final int[] itemDurations = resources.getIntArray(R.array.f_motion_ss_incoming_item_durations);
        final int[] itemDelays = resources.getIntArray(R.array.f_motion_ss_incoming_item_delays);

        // Screen order of the unlabeled items, and the highest label.
        final List<Integer> unlabeled = new ArrayList<>();
        int maxLabel = 0;
        // Labeled items only raise maxLabel, and unlabeled ones add a screen key. For example,
        // labels 1 and 4 plus two unlabeled items give maxLabel 4 and two keys, so itemCount below
        // is 4.
        for (Entry entry : mEntries) {
            if (entry.type.isItem()) {
                if (entry.index != 0) {
                    maxLabel = Math.max(maxLabel, entry.index);
                } else {
                    unlabeled.add(entry.sortKey());
                }
            }
        }
        Collections.sort(unlabeled);
        // itemCount is the larger of the two counts, not their sum, and it only selects the chrome
        // timing; with no items it is 0 and both chrome lookups clamp to the first entry.
        final int itemCount = Math.max(maxLabel, unlabeled.size());

        final List<Animator> animators = new ArrayList<>(mEntries.size());
        for (Entry entry : mEntries) {
            final int duration;
            final int delay;
            switch (entry.type) {
                case TITLE:
                    duration = resources.getInteger(R.integer.f_motion_ss_incoming_title_duration);
                    delay = resources.getInteger(R.integer.f_motion_ss_incoming_title_delay);
                    break;
                case SEPARATOR_VERTICAL:
                case SEPARATOR_HORIZONTAL:
                    duration = resources.getInteger(R.integer.f_motion_ss_incoming_separator_duration);
                    delay = resources.getInteger(R.integer.f_motion_ss_incoming_separator_delay);
                    break;
                // The duration table is indexed one step behind the delay table: with 3 items the
                // duration comes from index 1 and the delay from index 2, each clamped to its
                // table's last entry.
                case CHROME:
                    // The chrome waits longer the more items there are.
                    duration = chromeDurations[clamp(itemCount - 2, chromeDurations)];
                    delay = chromeDelays[clamp(itemCount - 1, chromeDelays)];
                    break;
                default:
                    // Labeled items use their label as their place, and unlabeled ones take their
                    // 1-based rank among the sorted screen keys. For example, keys [100, 300, 500]
                    // give the item at 300 place 2, so it reads itemDurations[2] and
                    // itemDelays[2]. A negative label clamps to the first entry, and a place past
                    // a table's end reuses its last entry.
                    final int position = entry.index != 0 ? entry.index : position(unlabeled, entry.sortKey());
                    duration = itemDurations[clamp(position, itemDurations)];
                    delay = itemDelays[clamp(position, itemDelays)];
                    break;
            }
            // All items of one run take the animator of the requested direction, so they enter the
            // same way, while the other types keep their own animator.
            final int animatorId = entry.type.isItem() ? direction.mAnimatorId : entry.type.mAnimatorId;
            final Animator animator = AnimatorInflater.loadAnimator(mContext, animatorId);
            animator.setDuration(duration);
            animator.setStartDelay(delay);
            // The inflated animator is bound to this entry's view before it joins the set.
            animator.setTarget(entry.view);
            animators.add(animator);
        }

        // playTogether starts all animators at once; the stagger comes only from the start delays
        // set above.
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // Alpha is reset for every entry, chrome included, each time the set starts, so a second
        // run also begins from transparent.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Views waiting for their delay must not show before they come in.
                for (Entry entry : mEntries) {
                    entry.view.setAlpha(0f);
                }
            }
        });
        return set;
    }

    private static int clamp(int index, int[] table) {
        // Keeps an index inside the table: with a 5-entry table, -1 becomes 0 and 7 becomes 4.
        return Math.max(0, Math.min(index, table.length - 1));
    }

    /**
     * 1-based place of the key among the sorted keys.
     */
    private static int position(List<Integer> sortedKeys, int key) {
        // Returns the place of the first key not smaller than the given one, so equal keys share a
        // place. For example, keys [10, 10, 40] give both 10s place 1 and 40 place 3, and a key
        // above all of them gets the list size.
        for (int i = 0; i < sortedKeys.size(); i++) {
            if (key <= sortedKeys.get(i)) {
                return i + 1;
            }
        }
        return sortedKeys.size();
    }

    private static final class Entry {
        final ViewType type;
        final View view;
        // A label of 1 or more places the item; 0 orders it by its place on screen.
        final int index;

        Entry(ViewType type, View view, int index) {
            this.type = type;
            this.view = view;
            this.index = index;
        }

        /**
         * Reads the view's current screen position on each call. enter() calls this twice for an
         * unlabeled item, once to fill the sorted list and once to find its place, so both reads
         * must see the same layout.
         */
        int sortKey() {
            final int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Rows are ordered top to bottom only, and items by x + y, so an item at (100, 0) ties
            // with one at (0, 100).
            return type == ViewType.STAGGER_ROW ? location[1] : location[0] + location[1];
        }
    }

    /**
     * Collects the views of a soft stagger.
     */
    public static class Builder {
        private final Context mContext;
        private final List<Entry> mEntries = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addView(ViewType type, View view) {
            // The label here is always 0, so a STAGGER_ITEM added this way is ordered by its place
            // on screen.
            mEntries.add(new Entry(type, view, 0));
            return this;
        }

        /**
         * Adds a stagger item at a fixed place in the order (1 comes first).
         */
        public Builder addStaggerItem(View view, int index) {
            // Two items with the same label get the same place, so they share timing and enter
            // together.
            mEntries.add(new Entry(ViewType.STAGGER_ITEM, view, index));
            return this;
        }

        public SoftStagger build() {
            return new SoftStagger(mContext, new ArrayList<>(mEntries));
        }
    }
}
