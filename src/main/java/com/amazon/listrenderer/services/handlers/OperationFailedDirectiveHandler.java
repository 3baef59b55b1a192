/*
 * Forwards list model operation failed directives. OperationFailedDirectiveParser turns the intent
 * into a directive plus an OperationFailedPayload, and a valid result increments the operation
 * failed metric and is posted as an OperationFailedDirectiveEvent on the ListEventBus channel for
 * the payload's list id. A result that fails to parse is logged and nothing else happens.
 */
package com.amazon.listrenderer.services.handlers;

import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.listmodel.directive.OperationFailedPayload;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.ListEventBus;
import com.amazon.listrenderer.events.OperationFailedDirectiveEvent;
import com.amazon.listrenderer.parsers.DirectiveParseResult;
import com.amazon.listrenderer.parsers.OperationFailedDirectiveParser;
import com.amazon.listrenderer.utils.DeviceMetrics;

/**
 * Handler for the ListModel operation failed directive. This forwards the event to the model's EventBus.
 */
public class OperationFailedDirectiveHandler extends DirectiveHandler {
    private static final String TAG = LogTag.getTagForClass(OperationFailedDirectiveHandler.class);

    @VisibleForTesting public String mMetricNameOperationFailed = "operation_failed_directive";

    private final OperationFailedDirectiveParser mDirectiveParser;
    private final DeviceMetrics mMetrics;

    /**
     * Public injection point for the parser and metrics; the default constructor below uses a
     * fresh parser and the shared DeviceMetrics instance.
     */
    public OperationFailedDirectiveHandler(OperationFailedDirectiveParser parser, DeviceMetrics deviceMetrics) {
        super(new String[]{"com.amazon.speech.ListModel_operationFailed"});
        mDirectiveParser = parser;
        mMetrics = deviceMetrics;
    }

    /**
     * Default constructor
     */
    public OperationFailedDirectiveHandler() {
        this(new OperationFailedDirectiveParser(), DeviceMetrics.getInstance());
    }

    @Override
    public void handle(final Intent intent) {
        DirectiveParseResult<OperationFailedPayload> parseResult = mDirectiveParser.parseIntent(intent);
        if (!parseResult.isValid()) {
            Log.wtf(TAG, "Could not parse operation failed directive.");
        } else {
            mMetrics.recordCount(mMetricNameOperationFailed, 1);

            OperationFailedPayload payload = parseResult.getPayload();
            // Posted non-sticky and keyed the same way as item operation events, so both land on
            // the same per-list channel.
            ListEventBus.post(payload.getListId(),
                              new OperationFailedDirectiveEvent(parseResult.getDirective(), parseResult.getPayload()));
        }
    }
}
