/*
 * Builds the extra drawable states for the speech flags: one state attribute per flag that is set,
 * in a fixed order, in an array sized to fit.
 */
package amazon.fluid.widget;

import com.amazon.gloria.knight.R;

/**
 * The drawable states that the {@link SpeechStates} views add to their own.
 */
final class SpeechStateSet {

    /** The most states a view adds. */
    static final int MAX_STATES = 3;

    private SpeechStateSet() {
    }

    /**
     * The state attributes to merge for the given flags, in a fixed order.
     */
    static int[] states(boolean karaoke, boolean karaokeInactive, boolean unavailable) {
        // Sized for all three flags set. With none set, the result is an empty array; karaoke and
        // unavailable give state_karaoke then state_unavailable.
        final int[] all = new int[MAX_STATES];
        int count = 0;
        if (karaoke) {
            all[count++] = R.attr.state_karaoke;
        }
        if (karaokeInactive) {
            all[count++] = R.attr.state_karaoke_inactive;
        }
        if (unavailable) {
            all[count++] = R.attr.state_unavailable;
        }
        final int[] states = new int[count];
        System.arraycopy(all, 0, states, 0, count);
        return states;
    }
}
