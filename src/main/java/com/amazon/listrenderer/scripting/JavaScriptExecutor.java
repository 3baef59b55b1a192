package com.amazon.listrenderer.scripting;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.gloria.IScriptContext;
import com.amazon.gloria.ScriptException;
import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.MetricsManager;
import com.amazon.listrenderer.utils.Metadata;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * A class that executes JavaScript in a Context.
 * This is a wrapper over {@link IScriptContext#evaluateWithResult(String, Object)}
 * to track success and failure metrics
 */
public class JavaScriptExecutor {
    /**
     * Name of the metric that records the number of successes while evaluating JavaScript
     */
    public static final String mMetricNameJSEvalSuccess = "js_eval_success";
    /**
     * Name of the metric that records the number of errors encountered while evaluating JavaScript.
     */
    public static final String mMetricNameJSEvalError = "js_eval_error";
    private static final String TAG = LogTag.getTagForClass(JavaScriptExecutor.class);
    private final ViewFactory mViewFactory;
    /**
     * Held weakly: once the Context is collected, assets cannot be loaded and metrics are not
     * recorded.
     */
    private final WeakReference<Context> mContextRef;
    private final ScriptFileLoader mScriptFileLoader;
    private final MetricsManager mMetricsManager;
    private final Metadata mMetadataState;

    /**
     * Creator for JavaScriptExecutor containing instances of {@link MetricsManager}
     * and {@link ScriptFileLoader}
     * Note: this creates a weak reference of the Context it is passed
     * @param viewFactory - The viewFactory to which the javascript script evaluates
     * @param context context to be used to log metrics
     */
    public JavaScriptExecutor(final ViewFactory viewFactory, final Context context) {
        // Production wiring uses the shared singletons; the package-private constructors let them
        // be replaced.
        this(viewFactory,
                new WeakReference<>(context),
                ScriptFileLoader.getInstance(),
                MetricsManager.getInstance(),
                Metadata.getInstance());
    }

    @VisibleForTesting
    JavaScriptExecutor(final ViewFactory viewFactory,
                       final WeakReference<Context> contextRef,
                       final ScriptFileLoader scriptFileLoader,
                       final MetricsManager metricsManager,
                       final Metadata metaData) {
        mViewFactory = viewFactory;
        mContextRef = contextRef;
        mScriptFileLoader = scriptFileLoader;
        mMetricsManager = metricsManager;
        mMetadataState = metaData;
    }

    @VisibleForTesting
    JavaScriptExecutor(final ViewFactory viewFactory,
                       final WeakReference<Context> contextRef,
                       final ScriptFileLoader scriptFileLoader) {
        mViewFactory = viewFactory;
        mContextRef = contextRef;
        mScriptFileLoader = scriptFileLoader;
        mMetricsManager = MetricsManager.getInstance();
        mMetadataState = Metadata.getInstance();
    }

    /**
     * Try to safely read a JavaScript file out of assets in the context and evaluate it for
     * the object thisObject. If the file cannot be read, we will wtf() it but not let it
     * leak up the stack.
     *
     * @param scriptAssetFile javascript file path
     * @param thisObject 'this' variable in JavaScript
     */
    public void safelyExecuteAsset(final String scriptAssetFile, final Object thisObject) {
        String script;

        // Read contents of script file
        try {
            // A collected context returns before reading, so nothing is evaluated.
            Context context =  mContextRef.get();
            if (context == null) {
                Log.wtf(TAG, "Null context, cannot execute script");
                return;
            }
            script = mScriptFileLoader.loadFileScriptString(context, scriptAssetFile);
        } catch (IOException e) {
            Log.wtf(TAG, "Could not initialize " + scriptAssetFile, e);
            return;
        }
        safelyExecute(script, thisObject);
    }

    /**
     * A wrapper for {@link #safelyExecuteWithResult(String, Object)} that does not return the result
     * @param script JavaScript String to be evaluated
     * @param thisObject 'this' variable in JavaScript
     */
    public void safelyExecute(final String script, final Object thisObject) {
        // The evaluation result is discarded.
        safelyExecuteWithResult(script, thisObject);
    }

    /**
     * Evaluates the given JavaScript and an optional result.
     * If a ScriptException occurs, it is swallowed and reported by
     * {@link JavaScriptExecutor#mMetricNameJSEvalError} metrics.
     * If the script evaluates successfully, the
     * {@link JavaScriptExecutor#mMetricNameJSEvalSuccess} is incremented
     *
     * @param script JavaScript String to be evaluated
     * @param thisObject 'this' variable in JavaScript
     * @return result of script evaluation, or null
     */
    public Object safelyExecuteWithResult(final String script, final Object thisObject) {
        Object result = null;

        // Without a factory or script context, nothing is evaluated, null is returned and no
        // metric is recorded.
        if (mViewFactory == null) {
            return result;
        }

        final IScriptContext scriptContext = mViewFactory.getScriptContext();

        if (scriptContext == null) {
            return result;
        }

        try {
            result = scriptContext.evaluateWithResult(script, thisObject);
            // If the context was collected, null is returned even though the script already ran
            // and its result is discarded.
            Context context =  mContextRef.get();
            if (context == null) {
                Log.w(TAG, "Could not record metric, context null");
                return null;
            }
            mMetricsManager.recordOccurrence(context, mMetricNameJSEvalSuccess, null);
        } catch (ScriptException e) {
            Log.w(TAG, "Error evaluating script: " + script, e);
            Context context =  mContextRef.get();
            if (context == null) {
                Log.w(TAG, "Could not record metric, context null");
                return null;
            }
            mMetadataState.getMetadataString("templateName");
            mMetricsManager.recordOccurrence(context, mMetricNameJSEvalError, null);
        }

        // Null after a ScriptException, otherwise whatever the script evaluated to.
        return result;
    }
}
