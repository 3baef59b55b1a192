/*
 * Keeps three speech flags on a RelativeLayout and exposes them through its drawable state, so
 * that state-list drawables can react to them. Each setter stores its flag and asks for a
 * drawable-state refresh. Android then calls onCreateDrawableState, which appends the states
 * SpeechStateSet.states gives for the current flags.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * {@link RelativeLayout} that shows the {@link SpeechStates} in its drawable state.
 */
public class SpeechStatesRelativeLayout extends RelativeLayout implements SpeechStates {

    // No initialisers: the super constructor may ask for the drawable state before they would run.
    private boolean mKaraoke;
    private boolean mKaraokeInactive;
    private boolean mUnavailable;

    public SpeechStatesRelativeLayout(Context context) {
        super(context);
    }

    public SpeechStatesRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeechStatesRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpeechStatesRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setKaraoke(boolean karaoke) {
        // Refreshes only on a real change, because every refresh rebuilds the state array and
        // re-applies it to the view's drawables.
        if (mKaraoke != karaoke) {
            mKaraoke = karaoke;
            refreshDrawableState();
        }
    }

    @Override
    public void setKaraokeInactive(boolean karaokeInactive) {
        if (mKaraokeInactive != karaokeInactive) {
            mKaraokeInactive = karaokeInactive;
            refreshDrawableState();
        }
    }

    @Override
    public void setUnavailable(boolean unavailable) {
        if (mUnavailable != unavailable) {
            mUnavailable = unavailable;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asking the superclass for MAX_STATES extra slots leaves free room at the end of its
        // array. mergeDrawableStates copies the speech states in after the last non-zero entry,
        // and without this reserve it would run past the end.
        final int[] state = super.onCreateDrawableState(extraSpace + SpeechStateSet.MAX_STATES);
        return mergeDrawableStates(state, SpeechStateSet.states(mKaraoke, mKaraokeInactive, mUnavailable));
    }
}
