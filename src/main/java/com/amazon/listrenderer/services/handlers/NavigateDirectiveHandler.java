/*
 * Handles navigate directives in two stages: the base class IntentBuilder turns the intent into a
 * Directive, then NavigateDirectiveParser extracts a NavigatePayload from it. A valid payload is
 * counted in metrics and posted as a sticky NavigateDirectiveEvent on the ListEventBus channel
 * named by the payload's list identifier. If either stage fails, handling ends with a log entry
 * and no event.
 */
package com.amazon.listrenderer.services.handlers;

import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveException;
import com.amazon.alexa.pojo.listrenderer.directive.NavigatePayload;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.ListEventBus;
import com.amazon.listrenderer.events.NavigateDirectiveEvent;
import com.amazon.listrenderer.parsers.NavigateDirectiveParser;
import com.amazon.listrenderer.parsers.ParseResult;
import com.amazon.listrenderer.utils.DeviceMetrics;

/**
 * Handles navigate directives.  Forwards the parsed payload to the EventBus
 */
public class NavigateDirectiveHandler extends DirectiveHandler {
    private static final String TAG = LogTag.getTagForClass(NavigateDirectiveHandler.class);

    @VisibleForTesting public String mMetricNameNavigate = "navigate_directive";

    private final NavigateDirectiveParser mParser;
    private final DeviceMetrics mMetrics;

    NavigateDirectiveHandler(NavigateDirectiveParser parser, DeviceMetrics deviceMetrics) {
        super(new String[]{"com.amazon.speech.ListRenderer_navigate"});
        mParser = parser;
        mMetrics = deviceMetrics;
    }

    /**
     * Default constructor
     */
    public NavigateDirectiveHandler() {
        this(new NavigateDirectiveParser(), DeviceMetrics.getInstance());
    }

    @Override
    public void handle(Intent intent) {
        Directive directive;
        try {
            // mIntentBuilder is set in the base constructor and can be swapped through
            // setIntentBuilder for tests.
            directive = mIntentBuilder.parseIntent(intent);
        } catch (DirectiveException e) {
            Log.wtf(TAG, "Directive parse exception", e);
            // The return is required because directive has no value on this path, so the payload
            // parser is never reached.
            return;
        }

        ParseResult<NavigatePayload> parseResult = mParser.parseDirective(directive);

        if (!parseResult.isValid()) {
            Log.wtf(TAG, String.format("Could not parse navigate directive"));
        } else {
            mMetrics.recordCount(mMetricNameNavigate, 1);
            Log.d(TAG, "Handling navigate directive");

            NavigatePayload navigatePayload = parseResult.getPayload();
            String listId = navigatePayload.getListIdentifier();

            // Uses postSticky rather than post, as the read handler also does, and the event
            // carries the raw intent, the directive and the payload together.
            ListEventBus.postSticky(listId, new NavigateDirectiveEvent(intent, directive, navigatePayload));
        }
    }

}
