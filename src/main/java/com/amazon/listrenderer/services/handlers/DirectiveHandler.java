package com.amazon.listrenderer.services.handlers;

import android.content.Intent;
import android.support.annotation.VisibleForTesting;

import com.amazon.alexa.pojo.IntentBuilder;

/**
 * This class is responsible for parsing the incoming intent and determine if it is a valid directive.
 * On successful parsing, it sends payload to the caller.
 * @see ListService
 */
public abstract class DirectiveHandler {
    /**
     * Matched against the intent action case-insensitively.
     */
    private final String[] mSupportedActions;
    IntentBuilder mIntentBuilder;

    /**
     * Handler with a set of actions it will handle
     * @param supportedActions The actions this handler will handle
     */
    public DirectiveHandler(final String[] supportedActions) {
        mSupportedActions = supportedActions;
        // Shared instance by default; tests replace it through setIntentBuilder.
        mIntentBuilder = IntentBuilder.getInstance();
    }

    /**
     * Does this handler handle this intent?
     * @param intent The intent to check
     * @return true if the intent supplied is handled by this DirectiveHandler; false otherwise.
     */
    public boolean handles(Intent intent) {
        boolean handled = false;
        // A null action never matches, since equalsIgnoreCase(null) returns false.
        String action = intent.getAction();

        // An empty action array means this handler never handles anything.
        for (String supportedAction : mSupportedActions) {
            if (supportedAction.equalsIgnoreCase(action)) {
                handled = true;
                break;
            }
        }
        return handled;
    }

    public abstract void handle(final Intent intent);

    /**
     * Helper method to cancel any previously parsed, but not yet processed, directive.
     * 'Cancel' in this case really means 'drop' since they won't really be canceled since they've already
     * been handled. Instead the reference will be released so the directive can be GC'd.
     */
    public void cancel() {
        // Do nothing by default
    }

    @VisibleForTesting
    void setIntentBuilder(IntentBuilder intentBuilder) {
        mIntentBuilder = intentBuilder;
    }
}
