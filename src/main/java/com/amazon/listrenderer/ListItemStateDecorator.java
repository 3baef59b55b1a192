package com.amazon.listrenderer;

import android.view.View;

/**
 * A bit vector that stores additional information about the state of an item.
 */
public interface ListItemStateDecorator {
    /**
     * Each state is a distinct bit, so they combine with OR: karaoke plus highlighted is 0x0003.
     */
    public static final int STATE_KARAOKE = 0x0001;

    public static final int STATE_HIGHLIGHTED = 0x0002;

    public static final int STATE_UNAVAILABLE = 0x0004;

    public void applyDecoration(View itemView, boolean karaoke, boolean highlighted,
                         boolean unavailable);
}
