/*
 * Defines one navigation run that can be started and stopped and that reports completion, with its
 * directive and a canceled flag, to a listener.
 */
package com.amazon.listrenderer.navigation;

import com.amazon.alexa.pojo.Directive;

public interface Navigator {

    interface NavigatorListener {
        void onNavigationComplete(Navigator source, Directive directive, boolean navigationCanceled);
    }

    void setListener(NavigatorListener navigatorListener);

    // Kicks off the navigation
    void start();

    // Stops the navigation
    void stop();

    String getName();
}
