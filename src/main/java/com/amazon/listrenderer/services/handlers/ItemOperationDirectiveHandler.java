/*
 * Handles the list model add, update and delete item directives with one handler. The intent is
 * parsed into a directive plus an ItemOperationPayload, and a valid result is counted in metrics
 * and posted as an ItemOperationDirectiveEvent on the ListEventBus channel named by the payload's
 * list id. Invalid parses are only logged, with no metric and no event.
 */
package com.amazon.listrenderer.services.handlers;

import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.listmodel.ItemOperationPayload;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.ItemOperationDirectiveEvent;
import com.amazon.listrenderer.events.ListEventBus;
import com.amazon.listrenderer.parsers.DirectiveParseResult;
import com.amazon.listrenderer.parsers.ItemOperationDirectiveParser;
import com.amazon.listrenderer.utils.DeviceMetrics;

/**
 * Handler for the ListModel add / update / delete directive. Forwards the item operation to the model's EventBus.
 */
public class ItemOperationDirectiveHandler extends DirectiveHandler {
    private static final String TAG = LogTag.getTagForClass(ItemOperationDirectiveHandler.class);

    @VisibleForTesting public String mMetricNameItemOperation = "item_operation_directive";

    private final ItemOperationDirectiveParser mDirectiveParser;
    private final DeviceMetrics mMetrics;

    /**
     * Package-private so tests can inject a parser and metrics; all three action strings map to
     * this one handler and match case-insensitively through the base class.
     */
    ItemOperationDirectiveHandler(ItemOperationDirectiveParser parser, DeviceMetrics deviceMetrics) {
        super(new String[]{"com.amazon.speech.ListModel_addItem", "com.amazon.speech.ListModel_updateItem",
                           "com.amazon.speech.ListModel_deleteItem"});
        mDirectiveParser = parser;
        mMetrics = deviceMetrics;
    }

    /**
     * Default constructor
     */
    public ItemOperationDirectiveHandler() {
        this(new ItemOperationDirectiveParser(), DeviceMetrics.getInstance());
    }

    @Override
    public void handle(final Intent intent) {
        DirectiveParseResult<ItemOperationPayload> parseResult = mDirectiveParser.parseIntent(intent);
        // An invalid result stops here, so the metric below counts only directives that were
        // actually forwarded.
        if (!parseResult.isValid()) {
            Log.wtf(TAG, "Could not parse item operation directive.");
        } else {
            mMetrics.recordCount(mMetricNameItemOperation, 1);

            ItemOperationPayload payload = parseResult.getPayload();
            ListEventBus.post(payload.getListId(),
                              new ItemOperationDirectiveEvent(parseResult.getDirective(), parseResult.getPayload()));
        }
    }
}
