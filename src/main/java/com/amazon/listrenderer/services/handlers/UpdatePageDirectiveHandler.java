/*
 * Turns an update-page directive delivered as an Intent into an UpdatePageDirectiveEvent: the
 * injected parser decodes the payload, a valid result bumps a count metric and is posted on
 * ListEventBus under the payload's list id, and an invalid one is only logged.
 */
package com.amazon.listrenderer.services.handlers;

import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.listmodel.directive.UpdatePagePayload;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.ListEventBus;
import com.amazon.listrenderer.events.UpdatePageDirectiveEvent;
import com.amazon.listrenderer.parsers.DirectiveParseResult;
import com.amazon.listrenderer.parsers.UpdatePageDirectiveParser;
import com.amazon.listrenderer.utils.DeviceMetrics;

public class UpdatePageDirectiveHandler extends DirectiveHandler {
    private static final String TAG = LogTag.getTagForClass(UpdatePageDirectiveParser.class);

    @VisibleForTesting
    public String mMetricNameUpdatePage = "update_page_directive";

    private final UpdatePageDirectiveParser mDirectiveParser;

    private final DeviceMetrics mMetrics;

    public UpdatePageDirectiveHandler(UpdatePageDirectiveParser parser, DeviceMetrics metrics) {
        // Passes the base class the single directive name this handler answers to.
        super(new String[] {"com.amazon.speech.ListModel_updatePage"});
        mDirectiveParser = parser;
        mMetrics = metrics;
    }

    public UpdatePageDirectiveHandler() {
        this(new UpdatePageDirectiveParser(), DeviceMetrics.getInstance());
    }

    @Override
    public void handle(Intent intent) {
        DirectiveParseResult<UpdatePagePayload> result = mDirectiveParser.parseIntent(intent);

        // An unparsable intent stops here, so no metric is counted and nothing is posted.
        if (!result.isValid()) {
            Log.wtf(TAG, "Could not parse update page directive.");
        } else {
            // The metric counts only successfully parsed directives, one per intent.
            mMetrics.recordCount(mMetricNameUpdatePage, 1L);
            UpdatePagePayload payload = result.getPayload();
            ListEventBus.post(payload.getListId(), new UpdatePageDirectiveEvent(payload));
        }
    }
}
