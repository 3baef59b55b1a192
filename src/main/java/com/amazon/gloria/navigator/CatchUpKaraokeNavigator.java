/*
 * Holds a catch-up karaoke directive in the shared ActivityState while running and reports it as
 * completed only when stopped. start() publishes the directive there, and stop() notifies the
 * listener with whatever that field then holds before clearing it.
 */
package com.amazon.gloria.navigator;

import android.support.annotation.NonNull;

import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.events.NavigateDirectiveEvent;
import com.amazon.listrenderer.navigation.Navigator;

/**
 * Delays posting the catch-up karaoke navigation completion until the navigator is stopped.
 */
public class CatchUpKaraokeNavigator implements Navigator {

    public static final String NAVIGATOR_NAME = "catchUp";

    public final ActivityState mActivityState;
    private final NavigateDirectiveEvent mCatchUpKaraokeBlockingDirectiveEvent;
    private NavigatorListener mListener;
    public CatchUpKaraokeNavigator(@NonNull ActivityState activityState,
                                @NonNull NavigateDirectiveEvent catchUpKaraokeBlockingDirectiveEvent) {
        this.mActivityState = activityState;
        this.mCatchUpKaraokeBlockingDirectiveEvent = catchUpKaraokeBlockingDirectiveEvent;
    }

    @Override
    public void start() {
        if (mActivityState != null) {
            // Other code that reads this ActivityState sees the directive until stop() clears it.
            mActivityState.catchUpKaraokeBlockingDirective =
                    mCatchUpKaraokeBlockingDirectiveEvent.getDirective();
        }
    }

    @Override
    public void stop() {
        if (mListener != null) {
            // Reads the directive back from the shared state rather than from the event, so it
            // reports whatever is stored there at stop time, and the completion is never marked
            // interrupted.
            mListener.onNavigationComplete(CatchUpKaraokeNavigator.this,
                    mActivityState.catchUpKaraokeBlockingDirective, false);
        }
        if (mActivityState != null) {
            mActivityState.catchUpKaraokeBlockingDirective = null;
        }
    }

    @Override
    public String getName() {
        return NAVIGATOR_NAME;
    }

    @Override
    public void setListener(Navigator.NavigatorListener listener) {
        this.mListener = listener;
    }
}
