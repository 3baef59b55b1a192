/*
 * Reads the launching Intent, turns it into a Directive through IntentBuilder and stores both on
 * the shared ActivityState. It then passes the directive to the first registered
 * DirectiveInitializer that accepts it. Initializers are tried in the fixed order of the static
 * list (detail, list, template), and once one matches the rest are never consulted. If none
 * accepts the directive, directiveParseResult is set to CANNOT_PARSE and a startup failure is
 * posted with the directive's name, or "null" when parsing failed.
 */
package com.amazon.listrenderer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveException;
import com.amazon.alexa.pojo.IntentBuilder;
import com.amazon.listrenderer.error.Error;
import com.amazon.listrenderer.parsers.ParseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * DirectiveActivityController controls the application of a Renderer Directive onto an Activity.
 * It initializes Activity state based on an object hydrated from the Intent's JSON directive
 * payload.
 */
public class DirectiveActivityController extends ActivityController {
    private static final String TAG = LogTag.getTagForClass(DirectiveActivityController.class);
    /**
     * The list is static, so every controller instance shares it. Its order is the matching
     * priority, because onCreate returns after the first initializer that accepts the directive.
     */
    private static final List<DirectiveInitializer> DIRECTIVE_INITIALIZERS =
            new ArrayList<DirectiveInitializer>();

    static {
        DIRECTIVE_INITIALIZERS.add(new RenderDetailDirectiveInitializer());
        DIRECTIVE_INITIALIZERS.add(new RenderListDirectiveInitializer());
        DIRECTIVE_INITIALIZERS.add(new RenderTemplateDirectiveInitializer());
    }

    public DirectiveActivityController(final ActivityState activityState) {
        super(activityState);
    }

    @Override
    public void onCreate(final Bundle savedStateInstance) {
        super.onCreate(savedStateInstance);
        // The intent is stored on the shared state before parsing. Other controllers, such as the
        // Gloria testing controller, read initializingIntent from that state.
        mState.initializingIntent = loadIntentForState(mState, savedStateInstance);
        if (mState.initializingIntent == null) {
            Error.postStartupFailure(TAG,
                    "Null intent when initializing Directive Lifecycle controller");
        }

        // Stays null when IntentBuilder throws a DirectiveException. That null is still stored and
        // offered to each initializer, and the final error message prints "null" for it.
        Directive directive = null;
        try {
            directive = IntentBuilder.getInstance()
                                     .directiveFromIntent(mState.initializingIntent);
        } catch (final DirectiveException e) {
            Error.postStartupFailure(TAG,
                    "Directive exception when initializing Directive Lifecycle controller: "
                    + e.getMessage());
        }
        mState.initializingDirective = directive;

        // The first initializer whose initializesDirective returns true applies the state, and the
        // method returns. Falling out of the loop means no initializer claimed the directive.
        for (final DirectiveInitializer directiveInitializer : DIRECTIVE_INITIALIZERS) {
            if (directiveInitializer.initializesDirective(directive)) {
                directiveInitializer.initializeDirectiveState(mState, directive);
                return;
            }
        }

        // we don't know how to render the directive we received. Post error and abort.
        mState.directiveParseResult = ParseResult.CANNOT_PARSE;
        Error.postStartupFailure(
                TAG,
                "Unrecognized directive type. Directive = " + (directive == null
                        ? "null"
                        : directive.getName()));
    }

    /**
     * The intent comes from the Activity held in state.activity, which is read through get() when
     * the method runs.
     */
    private static Intent loadIntentForState(final ActivityState state,
                                             final Bundle saveStateInstance) {
        Log.d(TAG, "Retrieving intent");
        Activity activity = state.activity.get();
        if (activity == null) {
            Error.postStartupFailure(TAG, "Encountered null activity when loading intent");
        }
        return state.activity.get().getIntent();
    }

}
