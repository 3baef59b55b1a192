/*
 * Keeps a checked flag and an indeterminate flag on an image button and turns them into drawable
 * state and image alpha. A click goes through performClick to toggle, which first clears
 * indeterminate and then flips checked. Each setter refreshes the drawable state only when its
 * flag changes. onCreateDrawableState adds state_checked only when the button is checked and not
 * indeterminate.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

/**
 * An image button with an on/off state that a click toggles. The checked state is in the
 * drawable state, so a state list image or background shows it. An indeterminate button (mixed,
 * neither on nor off) does not report checked and draws its image at half opacity; a click makes
 * it determinate again.
 */
public class ToggleImageButton extends ImageButton implements Checkable {

    /**
     * The single state merged in, matching the one extra slot reserved in onCreateDrawableState.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    /**
     * Image alpha runs from 0 to 255: full for a determinate button, about half for an
     * indeterminate one.
     */
    private static final int OPAQUE = 255;
    private static final int HALF_OPAQUE = 128;

    // No initialisers: the super constructor may ask for the drawable state before they would run.
    private boolean mChecked;
    private boolean mIndeterminate;

    public ToggleImageButton(Context context) {
        this(context, null);
    }

    public ToggleImageButton(Context context, @Nullable AttributeSet attrs) {
        // Every constructor ends in the four-argument one and defaults to the platform image
        // button style, so theme styling still applies without an explicit style.
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public ToggleImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ToggleImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        // Order matters: a checked indeterminate button becomes determinate and then unchecked, so
        // (checked, indeterminate) turns into (unchecked, determinate).
        setIndeterminate(false);
        setChecked(!mChecked);
    }

    public void setIndeterminate(boolean indeterminate) {
        if (mIndeterminate != indeterminate) {
            mIndeterminate = indeterminate;
            setImageAlpha(indeterminate ? HALF_OPAQUE : OPAQUE);
            // The checked state is hidden while indeterminate, so changing indeterminate alone
            // still changes the drawable state.
            refreshDrawableState();
        }
    }

    public boolean isIndeterminate() {
        return mIndeterminate;
    }

    @Override
    public boolean performClick() {
        // Toggled before super, so click listeners called from super.performClick already see the
        // new state.
        toggle();
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot, for state_checked.
        final int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked && !mIndeterminate) {
            // mergeDrawableStates writes into state in place, so returning state carries the
            // merged entry.
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
