/*
 * Shows or hides a named view as a RecyclerView-style list scrolls, judged by the layout
 * delegate's first completely visible position rather than by a scroll offset. matches() accepts
 * only ScrollChanged events whose visibleOnScroll command resolves to a view through the base
 * class. It binds that view into a handler, which recomputes the visibility each time it runs.
 */
package com.amazon.listrenderer.viewevent;

import android.view.View;

import com.amazon.gloria.ViewEvent;
import com.amazon.listrenderer.layoutdelegates.LayoutManagerDelegate;
import com.amazon.listrenderer.stage.Stage;

/**
 * To be used with a RecyclerView, This matcher is used to determine visible/invisible of a view.
 */
public class RecyclerVisibleOnScrollViewEventMatcher extends VisibleOnScrollViewEventMatcher
{
    private final LayoutManagerDelegate mLayoutHelper;

    public RecyclerVisibleOnScrollViewEventMatcher(Stage target, View topView, LayoutManagerDelegate layoutHelper)
    {
        super(target, topView);
        mLayoutHelper = layoutHelper;
    }

    @Override
    public ViewEventProcessor matches(ViewEvent event)
    {
        ViewEventProcessor result = null;
        // Any other event name yields null and leaves the event to later matchers.
        if ("ScrollChanged".equals(event.getEventName()))
        {
            final View visibleView = findVisibleView(event);
            if (visibleView != null)
            {
                result = new RecyclerVisibleOnScrollViewEventHandler(visibleView, mLayoutHelper);
            }
        }
        return result;
    }

    private static class RecyclerVisibleOnScrollViewEventHandler implements ViewEventProcessor
    {
        private final View mVisibleView;
        private final LayoutManagerDelegate mLayoutManagerDelegate;

        private RecyclerVisibleOnScrollViewEventHandler(View mVisibleView, LayoutManagerDelegate layoutHelper)
        {
            this.mVisibleView = mVisibleView;
            mLayoutManagerDelegate = layoutHelper;
        }

        @Override
        public boolean handle(ViewEvent event)
        {
            // When position 0 is fully visible the list is at its start, so the view is hidden.
            // Any other value, such as 3 after scrolling down, makes the view visible.
            final int visibility = (mLayoutManagerDelegate.findFirstCompletelyVisibleItemPosition() != 0)
                    ? View.VISIBLE : View.INVISIBLE;
            mVisibleView.setVisibility(visibility);
            return true;
        }
    }

}
