/*
 * Shows or hides a named view depending on whether a scrolling view has moved away from its
 * origin. matches() reacts only to ScrollChanged events. It uses the base class to resolve the
 * visibleOnScroll target and pairs that target with the view that raised the event. handle() then
 * sets the visibility from that view's current scroll offsets.
 */
package com.amazon.listrenderer.viewevent;

import android.view.View;

import com.amazon.gloria.ViewEvent;
import com.amazon.listrenderer.stage.Stage;

/**
 * To be used with a scrolling View, this matcher is used to determine visible/invisible of a view.
 */
public class ViewVisibleOnScrollViewEventMatcher extends VisibleOnScrollViewEventMatcher
{

    public ViewVisibleOnScrollViewEventMatcher(Stage target, View topView)
    {
        super(target, topView);
    }

    /**
     * Handle "ScrollChanged" events.  Only do so when the target {@link View}
     * is resolved.
     */
    @Override
    public ViewEventProcessor matches(ViewEvent event)
    {
        ViewEventProcessor result = null;
        if ("ScrollChanged".equals(event.getEventName()))
        {
            final View visibleView = findVisibleView(event);
            if (visibleView != null)
            {
                // The scrolled view comes from this event at match time. handle() reads the
                // offsets of that stored view, not of the event it is given.
                result = new VisibleOnScrollViewEventHandler(visibleView, event.getView());
            }
        }
        return result;
    }

    private static class VisibleOnScrollViewEventHandler implements ViewEventProcessor
    {

        private final View mScrolledView;
        private final View mVisibleView;

        private VisibleOnScrollViewEventHandler(View visibleView, View scrolledView)
        {
            this.mScrolledView = scrolledView;
            this.mVisibleView = visibleView;
        }

        @Override
        public boolean handle(ViewEvent event)
        {
            // Either axis counts: scrollX 0 with scrollY 120 gives VISIBLE, while both at 0 hides
            // the view again.
            final int visibility = (mScrolledView.getScrollX() != 0 || mScrolledView.getScrollY() != 0)
                    ? View.VISIBLE : View.INVISIBLE;
            mVisibleView.setVisibility(visibility);
            return true;
        }

    }
}
