/*
 * Supplies the list renderer with the Gloria view factory by delegating each provideViewFactory
 * call to FireTVGloriaViewFactory.create with the given context.
 */
package com.amazon.ftv.glorialist;

import android.content.Context;

import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.ViewFactoryProvider;

public class FireTVGloriaViewFactoryProvider implements ViewFactoryProvider {
    @Override public ViewFactory provideViewFactory( Context context ) {
        return FireTVGloriaViewFactory.create( context );
    }

    /**
     * Returns a new provider on each call. The class has no fields, so instances are
     * interchangeable.
     */
    public static ViewFactoryProvider enabled() {
        return new FireTVGloriaViewFactoryProvider();
    }
}
