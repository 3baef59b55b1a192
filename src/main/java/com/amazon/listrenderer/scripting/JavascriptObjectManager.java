package com.amazon.listrenderer.scripting;

import android.content.Context;

import com.amazon.gloria.ViewFactory;

/**
 * This manager allows for grouped javascript objects with variable scope. For example if
 * JavaScriptActivity requires references to a ViewFactory and ScriptContext, a item can extend
 * JavascriptObjectManager to inherit these features in a standard interface.
 *
 * A JavascriptObjectManager can be instantiated, initialized, and torn down. When a constructed
 * object is initialized it should add itself to the global javascript scope. When forgotten,
 * the object should be torn down, so it can release any references it holds to other classes.
 */
public abstract class JavascriptObjectManager {
    /**
     * Null after tearDown; subclasses that use it after teardown will throw.
     */
    protected ViewFactory mViewFactory;
    protected JavaScriptExecutor mScriptExecutor;

    /**
     * This constructor creates a JavaScriptExecutor using the given factory and context and saves
     * the JavaScriptExecutor instance in a protected class member.
     * @param factory view factory used for script evaluation
     * @param context Android context for the executor
     */
    public JavascriptObjectManager(ViewFactory factory, Context context) {
        // Each manager gets its own executor, which holds the context only weakly.
        this(factory, new JavaScriptExecutor(factory, context));
    }

    /**
     * This constructor uses a provided JavaScriptExecutor instance.
     * @param factory view factory used for script evaluation
     * @param executor executor for scripts
     */
    public JavascriptObjectManager(ViewFactory factory, JavaScriptExecutor executor) {
        mViewFactory = factory;
        mScriptExecutor = executor;
    }

    /**
     * Implement this method to add some functionality to the global javascript scope.
     */
    public void initialize() {
    };

    /**
     * Implement this method to defer to the parent class and release all references held by the
     * object.
     */
    public void tearDown() {
        // Break any circular references that might exist.
        mViewFactory = null;
        // After this, any subclass method that runs a script throws, so tearDown must be the last
        // call on the object.
        mScriptExecutor = null;
    };
}
