/*
 * Builds a Navigator for each of three triggers: a highlighted-position change, a navigate
 * directive and a scroll-list directive. Every overload takes the scroll config provider, the view
 * to navigate, the view factory and the layout manager delegate factory. The highlight overload
 * also takes whether the rendered list holds its first item, and the navigate overload also takes
 * the whole activity state. The controller treats a null result as no navigator and performs no
 * navigation.
 */
package com.amazon.listrenderer.navigation;

import android.view.View;

import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.HighlightedPositionChangedEvent;
import com.amazon.listrenderer.LayoutManagerDelegateFactory;
import com.amazon.listrenderer.ScrollConfigProvider;
import com.amazon.listrenderer.events.NavigateDirectiveEvent;
import com.amazon.listrenderer.events.ScrollListDirectiveEvent;

public interface NavigatorFactory {
    Navigator get(ScrollConfigProvider scrollConfigProvider,
                  View view,
                  ViewFactory viewFactory,
                  HighlightedPositionChangedEvent event,
                  LayoutManagerDelegateFactory layoutManagerDelegateFactory,
                  boolean isFirstListItemInRenderedList);

    Navigator get(ScrollConfigProvider scrollConfigProvider,
                  View view,
                  ViewFactory viewFactory,
                  NavigateDirectiveEvent event,
                  LayoutManagerDelegateFactory layoutManagerDelegateFactory,
                  ActivityState activityState);
    
    Navigator get(ScrollConfigProvider scrollConfigProvider,
                  View view,
                  ViewFactory viewFactory,
                  ScrollListDirectiveEvent event,
                  LayoutManagerDelegateFactory layoutManagerDelegateFactory);
}
