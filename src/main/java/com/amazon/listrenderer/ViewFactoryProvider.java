package com.amazon.listrenderer;

import android.content.Context;

import com.amazon.gloria.ViewFactory;

/**
 * Provide an application-specific view factory.
 */
public interface ViewFactoryProvider {

    /**
     * Provide a view factory for rendering components in this application.
     *
     * @return a custom view factory
     *
     * @param context the context for the view factory
     */
    public ViewFactory provideViewFactory(Context context);
}
