package com.amazon.listrenderer.scripting;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.LogTag;

/**
 * This is a facade for the JavaScriptActivity JavaScript Object, which allows
 * java to do a library-defined portion of the JavaScript Activity lifecycle.
 */
public class JavaScriptActivity extends JavascriptObjectManager {
    private static final String TAG = LogTag.getTagForClass(JavaScriptActivity.class);

    private static String ACTIVITY_JS = "activity.js";

    JavaScriptActivity(ViewFactory factory, Context context) {
        super(factory, context);
    }

    /**
     * The asset is evaluated with no 'this' binding; a missing context or unreadable asset is
     * logged and skipped inside the executor.
     */
    @Override
    public void initialize() {
        // Load and run the activity script
        mScriptExecutor.safelyExecuteAsset(ACTIVITY_JS, null);
    }

    /**
     * Call this when the java onCreate is happening, but before this information
     * is propagated to the views.
     */
    void onPreCreate() {
        // Evaluated with no 'this' binding, before the views see onCreate.
        mScriptExecutor.safelyExecute("activity.runOnPreCreate();", null);
    }

    /**
     * Call this when the java onCreate is happening. The object given will be
     * bound to the variable "this" in JavaScript.
     *
     * @param thisObject 'this' variable in JavaScript
     */
    void onCreate(View thisObject) {
        mScriptExecutor.safelyExecute("activity.runOnCreate(this);", thisObject);
    }

    /**
     * Call this when java onStart is happening on the given activity.
     *
     * @param thisObject 'this' variable in JavaScript
     */
    void onStart(View thisObject) {
        Log.e(TAG, "onStart view = " + thisObject);
        mScriptExecutor.safelyExecute("activity.runOnStart(this);", thisObject);
    }

    /**
     * Call this when java onResume is happening on the given activity.
     *
     * @param thisObject 'this' variable in JavaScript
     */
    void onResume(View thisObject) {
        mScriptExecutor.safelyExecute("activity.runOnResume(this);", thisObject);
    }

    /**
     * Call this when java onPause is happening on the given activity.
     *
     * @param thisObject 'this' variable in JavaScript
     */
    void onPause(View thisObject) {
        mScriptExecutor.safelyExecute("activity.runOnPause(this);", thisObject);
    }

    /**
     * Call this when java onStop is happening on the given activity.
     *
     * @param thisObject 'this' variable in JavaScript
     */
    void onStop(View thisObject) {
        mScriptExecutor.safelyExecute("activity.runOnStop(this);", thisObject);
    }

    /**
     * Call this when onBackPressed is called on the activity.
     *
     * @param thisObject 'this' variable in JavaScript
     *
     * @return true if JavaScript handles the event and we should not call super
     */
    boolean onBackPressed(View thisObject) {
        // Defaults to true, so a script result that is null or not a Boolean counts as handled,
        // and the caller then does not call super.
        boolean handled = true;
        try {
            // A null result throws NullPointerException when unboxed, and a non-Boolean result
            // throws ClassCastException; both leave handled at its default.
            handled = (Boolean) mScriptExecutor.safelyExecuteWithResult("activity.runOnBackPressed(this);", thisObject);
        } catch (ClassCastException e) {
            Log.wtf(TAG, "Error, script returned non-boolean value", e);
        } catch (NullPointerException e) {
            Log.d(TAG, "Script returned null", e);
        }
        return handled;
    }
}
