package com.amazon.listrenderer;

import com.amazon.listrenderer.events.ListEventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * This class holds the state of whether the activity is in an interactive state,
 * inferred using determined events. Right now the events are determine by loss
 * of visibility, and the first physical interaction.
 *
 */
public class InteractiveState {

    /**
     * All three flags start false. mPhysicallyInteracted and mLayoutComplete only ever move from
     * false to true; nothing resets them.
     */
    private boolean mVisible;
    private boolean mPhysicallyInteracted;
    private boolean mLayoutComplete;

    /**
     * Sets, so adding the same listener twice registers it once, and notification order is
     * unspecified. Adding or removing a listener from inside its own callback changes the set
     * mid-iteration and throws ConcurrentModificationException.
     */
    private final Set<VisibilityListener> mVisibilityListeners = new HashSet<>();
    private final Set<PhysicallyInteractedListener> mPhysicallyInteractedListeners =
            new HashSet<>();
    private final Set<LayoutCompleteListener> mLayoutCompleteListeners =
            new HashSet<>();

    /**
     * Used only for its listId when posting the interaction event.
     */
    private final ActivityState mState;

    /**
     * Listener to be notified of visibility changes of an Activity/Fragment.
     */
    public static interface VisibilityListener {
        public void onVisibilityChanged(boolean visible);
    }

    /**
     * Listener to be notified when a user has physically interacted with the device.
     */
    public static interface PhysicallyInteractedListener {
        public void onPhysicallyInteracted(boolean interacted);
    }

    /**
     * Listener to be notified when the a layout pass has finished.
     */
    public static interface LayoutCompleteListener {
        public void onLayoutCompleteChanged(boolean complete);
    }

    public InteractiveState(ActivityState state) {
        mState = state;
    }

    /**
     * Returns whether the current Activity/Fragment is "visible" - whether the corresponding
     * onResume()/onPause() methods have been called. More specifically, it is true during
     * the period between onResume()/onPause().
     *
     * @return Whether the current Activity/Fragment is "visible" - whether the corresponding
     * onResume()/onPause() methods have been called.
     */
    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Sets the visibility state, notifying all registered listeners of the change.
     *
     * @param visible The updated visibility state.
     */
    public void setVisible(boolean visible) {
        // Listeners fire only on a real change, so repeated setVisible(true) calls notify once.
        if(mVisible != visible) {
            mVisible = visible;

            for (VisibilityListener listener: mVisibilityListeners) {
                listener.onVisibilityChanged(mVisible);
            }
        }
    }

    /**
     * Adds a visibility listener.
     *
     * @param listener The {@link VisibilityListener} to add - most likely a new
     *                 {@link Fragment} about to be screen
     */
    public void addVisibilityChangedListener(VisibilityListener listener) {
        mVisibilityListeners.add(listener);
    }

    /**
     * Removes a supplied visibility listener.
     *
     * @param listener The {@link VisibilityListener} to add - most likely an existing {@link Fragment} about to leave the screen.
     */
    public void removeVisibilityChangedListener(VisibilityListener listener) {
        mVisibilityListeners.remove(listener);
    }

    /**
     * Clears out all {@link VisibilityListener}s
     */
    public void clearVisibilityListeners() {
        mVisibilityListeners.clear();
    }

    /**
     * Notify registered listeners that the fragment has been physically interacted with.
     */
    public void setPhysicallyInteracted() {
        // Unlike the other setters this has no change check: every call notifies listeners and
        // posts the event again, always with true.
        mPhysicallyInteracted = true;
        for (PhysicallyInteractedListener listener: mPhysicallyInteractedListeners) {
            listener.onPhysicallyInteracted(mPhysicallyInteracted);
        }

        // Posted sticky, so a subscriber that registers later on this list still receives the
        // latest interaction event.
        ListEventBus.postSticky(mState.listId, new PhysicallyInteractedEvent(mPhysicallyInteracted));
    }

    /**
     * Returns whether the {@link Activity} has been physically interacted with.
     *
     * @return Whether the {@link Activity} has been physically interacted with.
     */
    public boolean hasPhysicallyInteracted() {
        return mPhysicallyInteracted;
    }

    /**
     * Add a {@link PhysicallyInteractedListener}.
     *
     * @param listener The {@link PhysicallyInteractedListener} to add.
     */
    public void addPhysicallyInteractedListener(PhysicallyInteractedListener listener) {
        mPhysicallyInteractedListeners.add(listener);
    }

    /**
     * Remove the supplied {@link PhysicallyInteractedListener}.
     *
     * @param listener The {@link PhysicallyInteractedListener} to remove.
     */
    public void removePhysicallyInteractedListener(PhysicallyInteractedListener listener) {
        mPhysicallyInteractedListeners.remove(listener);
    }

    /**
     * Clear the set of {@link PhysicallyInteractedListener}s.
     */
    public void clearPhysicallyInteractedListeners() {
        mPhysicallyInteractedListeners.clear();
    }

    /**
     * Notify registered {@link LayoutCompleteListener}s that all layout has completed.
     */
    public void setLayoutComplete() {
        // Latches: only the first call notifies, and later layout passes are ignored.
        if(!mLayoutComplete) {
            mLayoutComplete = true;

            for (LayoutCompleteListener listener: mLayoutCompleteListeners) {
                listener.onLayoutCompleteChanged(mLayoutComplete);
            }
        }
    }

    /**
     * Returns whether layout has completed.
     *
     * @return Whether layout has completed.
     */
    public boolean isLayoutComplete() {
        return mLayoutComplete;
    }

    /**
     * Add a {@link LayoutCompleteListener}.
     *
     * @param listener The {@link LayoutCompleteListener} to add.
     */
    public void addLayoutCompleteListener(LayoutCompleteListener listener) {
        // A listener added after layout completed is never called back, so check
        // isLayoutComplete() as well.
        mLayoutCompleteListeners.add(listener);
    }

    /**
     * Remove the supplied {@link LayoutCompleteListener}.
     *
     * @param listener The {@link LayoutCompleteListener} to remove.
     */
    public void removeLayoutCompleteListener(LayoutCompleteListener listener) {
        mLayoutCompleteListeners.remove(listener);
    }

    /**
     * Clear the set of {@link LayoutCompleteListener}s.
     */
    public void clearLayoutCompleteListeners() {
        mLayoutCompleteListeners.clear();
    }
}
