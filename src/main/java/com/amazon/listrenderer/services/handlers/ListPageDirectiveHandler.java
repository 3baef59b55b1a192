/*
 * Turns a list page directive intent into a ListPageDirectiveEvent. ListPageDirectiveParser
 * extracts the directive and the ListPagePayload, and a valid result increments the list page
 * metric and is posted on the ListEventBus keyed by the payload's list token. A failed parse is
 * logged and dropped.
 */
package com.amazon.listrenderer.services.handlers;

import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listrenderer.directive.ListPagePayload;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.ListEventBus;
import com.amazon.listrenderer.events.ListPageDirectiveEvent;
import com.amazon.listrenderer.parsers.DirectiveParseResult;
import com.amazon.listrenderer.parsers.ListPageDirectiveParser;
import com.amazon.listrenderer.utils.DeviceMetrics;

/**
 * Intent handler for a list page directive
 */
public class ListPageDirectiveHandler extends DirectiveHandler {
    private static final String TAG = LogTag.getTagForClass(ListPageDirectiveHandler.class);

    @VisibleForTesting public String mMetricNameListPage = "list_page_directive";

    private final ListPageDirectiveParser mListPageDirectiveParser;
    private final DeviceMetrics mMetrics;

    /**
     * Public so callers can supply their own parser and metrics; only the single list page action
     * is accepted.
     */
    public ListPageDirectiveHandler(ListPageDirectiveParser listPageDirectiveParser, DeviceMetrics metrics) {
        super(new String[]{"com.amazon.speech.ListRenderer_listPage"});
        mListPageDirectiveParser = listPageDirectiveParser;
        mMetrics = metrics;
    }

    /**
     * Defalt constructor
     */
    public ListPageDirectiveHandler() {
        this(new ListPageDirectiveParser(), DeviceMetrics.getInstance());
    }

    @Override
    public void handle(Intent intent) {
        DirectiveParseResult<ListPagePayload> res = mListPageDirectiveParser.parseIntent(intent);
        if (!res.isValid()) {
            Log.wtf(TAG, "List page directive parse was invalid!");
        } else {
            mMetrics.recordCount(mMetricNameListPage, 1);

            Directive directive = res.getDirective();
            ListPagePayload payload = res.getPayload();
            String listToken = payload.getListToken();
            // The list token serves both as the bus key and as event data, and the raw intent
            // travels along with the parsed directive and payload so subscribers can use either
            // form.
            ListEventBus.post(listToken, new ListPageDirectiveEvent(listToken, intent, directive, payload));
        }
    }

}
