/*
 * Supplies a ViewFactory built from the given context, with enabled() as the factory method.
 */
package com.amazon.listrenderer;

import android.content.Context;

import com.amazon.gloria.ViewFactory;

public class DefaultViewFactoryProvider implements ViewFactoryProvider {

    @Override
    public ViewFactory provideViewFactory(final Context context) {
        // Each call builds a new ViewFactory, and nothing is cached.
        return new ViewFactory(context);
    }

    /**
     * Creates a ViewFactoryProvider with the behavior enabled
     *
     * @return ViewFactoryProvider
     */
    public static ViewFactoryProvider enabled() {
        return new DefaultViewFactoryProvider();
    }
}
