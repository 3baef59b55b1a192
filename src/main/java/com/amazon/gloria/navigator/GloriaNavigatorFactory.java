/*
 * Picks and builds the Navigator that matches an incoming event, returning null when inputs fail
 * validation or nothing matches. Navigate directives are routed by their payload name, compared
 * case-insensitively, to auto-scroll, index, element, page or catch-up navigators. Scroll-list
 * directives always get a page navigator, and highlight changes get an index navigator. Each
 * scrolling navigator receives a ScrollConfig looked up by a scroll-type key and parsed against
 * the view, and the spot flag fixed at construction goes to the page and index navigators.
 */
package com.amazon.gloria.navigator;

import android.util.Log;
import android.view.View;

import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.HighlightedPositionChangedEvent;
import com.amazon.listrenderer.LayoutManagerDelegateFactory;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.ScrollConfigProvider;
import com.amazon.listrenderer.events.NavigateDirectiveEvent;
import com.amazon.listrenderer.events.ScrollListDirectiveEvent;
import com.amazon.listrenderer.navigation.Navigator;
import com.amazon.listrenderer.navigation.NavigatorFactory;
import com.amazon.listrenderer.scrolling.ScrollConfig;
import com.amazon.listrenderer.scrolling.ScrollConfigParser;

/**
 * Produces Navigators for Gloria.
 */
public class GloriaNavigatorFactory implements NavigatorFactory {

    private static final String TAG = LogTag.getTagForClass(GloriaNavigatorFactory.class);

    /**
     * Fixed for the factory's lifetime; the no-argument constructor sets it to false.
     */
    private final boolean mIsSpot;

    public GloriaNavigatorFactory() {
        this(/* spot */false);
    }

    public GloriaNavigatorFactory(boolean isSpot) {
        mIsSpot = isSpot;
    }

    @Override
    public Navigator get(ScrollConfigProvider scrollConfigProvider,
                         View navigableView,
                         ViewFactory viewFactory,
                         NavigateDirectiveEvent navigateDirectiveEvent,
                         LayoutManagerDelegateFactory layoutManagerDelegateFactory, ActivityState activityState) {
        Navigator navigator = null;
        // A missing payload name is rejected here, so the equalsIgnoreCase calls below are never
        // made on null.
        if (navigateDirectiveEvent == null || navigateDirectiveEvent.getPayload() == null
                || navigateDirectiveEvent.getPayload().getName() == null
                || !isValid(scrollConfigProvider, navigableView, viewFactory, layoutManagerDelegateFactory)) {
            Log.wtf(TAG, "Invalid navigation parameters, cannot get navigators");
            return null;
        }
        String navigationType = navigateDirectiveEvent.getPayload().getName();
        // Matching ignores case, so "AutoScroll" or "AUTOSCROLL" both pick this branch; it needs
        // no ScrollConfig because that navigator reads its speed and delay from the directive
        // parameters.
        if (navigationType.equalsIgnoreCase(AutoScrollNavigator.NAVIGATOR_NAME)) {
            navigator = new AutoScrollNavigator(navigableView, navigateDirectiveEvent);

        } else if (navigationType.equalsIgnoreCase("scrollToIndex")) {
            ScrollConfig scrollConfig = getScrollConfig(scrollConfigProvider, navigableView, "indexScroll");
            // The final false fills the same slot that the highlight-change overload fills with
            // hasFirstListItem.
            navigator = new ScrollToIndexNavigator(navigableView, navigateDirectiveEvent, scrollConfig,
                    layoutManagerDelegateFactory, mIsSpot, false);

        } else if (navigationType.equalsIgnoreCase("scrollToElement")) {
            // Element scrolling shares the "indexScroll" config key with index scrolling.
            ScrollConfig scrollConfig = getScrollConfig(scrollConfigProvider, navigableView, "indexScroll");
            navigator = new ScrollToElementNavigator(navigableView, viewFactory, navigateDirectiveEvent, scrollConfig);

        } else if (navigationType.equalsIgnoreCase("scrollPage")) {
            ScrollConfig scrollConfig = getScrollConfig(scrollConfigProvider, navigableView, "pageScroll");
            navigator = new ScrollPageNavigator(navigableView, navigateDirectiveEvent, scrollConfig,
                    layoutManagerDelegateFactory, mIsSpot);
        } else if (navigationType.equalsIgnoreCase(CatchUpKaraokeNavigator.NAVIGATOR_NAME)) {
            // Ensure activityState is non-null to avoid potential crashes.
            if (activityState != null) {
                // Without an ActivityState this branch leaves navigator null, the same result as
                // an unrecognized name, and neither case is logged.
                navigator = new CatchUpKaraokeNavigator(activityState, navigateDirectiveEvent);
            }
        }
        // Null here means the name matched none of the known types, or the catch-up case had no
        // state.
        return navigator;
    }

    @Override
    public Navigator get(ScrollConfigProvider scrollConfigProvider,
                         View navigableView,
                         ViewFactory viewFactory,
                         ScrollListDirectiveEvent scrollListDirectiveEvent,
                         LayoutManagerDelegateFactory layoutManagerDelegateFactory) {
        if (scrollListDirectiveEvent == null || scrollListDirectiveEvent.getPayload() == null
                || !isValid(scrollConfigProvider, navigableView, viewFactory, layoutManagerDelegateFactory)) {
            Log.wtf(TAG, "Invalid navigation parameters, cannot get navigators");
            return null;
        }
        // Scroll-list directives need only a non-null payload and always map to a page scroll with
        // the "pageScroll" config.
        ScrollConfig scrollConfig = getScrollConfig(scrollConfigProvider, navigableView, "pageScroll");
        return new ScrollPageNavigator(navigableView, scrollListDirectiveEvent, scrollConfig,
                layoutManagerDelegateFactory, mIsSpot);

    }

    @Override
    public Navigator get(ScrollConfigProvider scrollConfigProvider,
                         View navigableView,
                         ViewFactory viewFactory,
                         HighlightedPositionChangedEvent highlightedPositionChangedEvent,
                         LayoutManagerDelegateFactory layoutManagerDelegateFactory,
                         boolean hasFirstListItem) {
        if (highlightedPositionChangedEvent == null
                || !isValid(scrollConfigProvider, navigableView, viewFactory, layoutManagerDelegateFactory)) {
            Log.wtf(TAG, "Invalid navigation parameters, cannot get navigators");
            return null;
        }
        // Highlight changes use their own "karaokeScroll" key, so they get a config separate from
        // directive-driven index scrolls.
        ScrollConfig scrollConfig = getScrollConfig(scrollConfigProvider, navigableView,
                "karaokeScroll");
        return new ScrollToIndexNavigator(navigableView, highlightedPositionChangedEvent,
                scrollConfig, layoutManagerDelegateFactory, mIsSpot, hasFirstListItem);
    }

    // returns true if scroll config provider, navigable view and its context, view factory
    // and layout manager delegate factory are non-null
    private boolean isValid(ScrollConfigProvider scrollConfigProvider,
                            View navigableView,
                            ViewFactory viewFactory,
                            LayoutManagerDelegateFactory layoutManagerDelegateFactory) {
        // navigableView is tested before getContext() is called on it, relying on &&
        // short-circuiting.
        return (scrollConfigProvider != null) && (navigableView != null) && (navigableView.getContext() != null)
                && (viewFactory != null) && (layoutManagerDelegateFactory != null);
    }

    private ScrollConfig getScrollConfig(ScrollConfigProvider scrollConfigProvider,
                                         View navigableView,
                                         String scrollType) {
        // The same key selects the raw config from the provider and tells the parser which scroll
        // type it is building for this view.
        return ScrollConfigParser.parseScrollConfig(
                navigableView,
                scrollType,
                scrollConfigProvider.provideScrollConfig(scrollType));
    }
}
