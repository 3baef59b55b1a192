package com.amazon.tv.caltrain.widget.contextmenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

/**
 * Class to be extended to define behavior for button presses for Context Menu.
 */
public abstract class ContextMenuKeyListener implements View.OnKeyListener {
    private final static String TAG = ContextMenuKeyListener.class.getSimpleName();

    /**
     * This method overrides the onKey method to specify that it handles the key up
     * event on the menu button.  Returns true if the event is handled, otherwise
     * it returns false.
     */
    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Only the first MENU key-up is passed on, and repeated events are ignored. Any other key
        // returns false, so the view's normal handling still runs.
        return (event.getKeyCode() == KeyEvent.KEYCODE_MENU &&
                event.getAction() == KeyEvent.ACTION_UP &&
                event.getRepeatCount() == 0) ? onMenuButtonUp(v.getContext()) : false;
    }

    /**
     * This method gets called by onKey, only when the Menu button is up.
     * Returns true if event is handled, false if not.
     */
    protected abstract boolean onMenuButtonUp(@NonNull final Context context);

}
