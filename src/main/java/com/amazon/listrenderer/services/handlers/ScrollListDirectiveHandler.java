/*
 * Handles the scroll list directive. The intent is parsed by the base IntentBuilder, checked to be
 * a scroll list directive, and its payload is read into a ScrollListPayload; then a
 * ScrollListDirectiveEvent is posted on the default event bus. Unlike the per-list handlers, the
 * event is not keyed by list and is not sticky. Every failure in these steps is caught by one
 * catch block and logged.
 */
package com.amazon.listrenderer.services.handlers;

import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.alexa.pojo.listrenderer.directive.ScrollListPayload;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.DefaultEventBusWrapper;
import com.amazon.listrenderer.events.ScrollListDirectiveEvent;
import com.amazon.listrenderer.utils.DeviceMetrics;

/**
 * Handles scroll list directives forwarding the payload to the {@link DefaultEventBusWrapper}.
 */
public class ScrollListDirectiveHandler extends DirectiveHandler {
    private static final String TAG = LogTag.getTagForClass(ScrollListDirectiveHandler.class);

    @VisibleForTesting public String mMetricNameScrollList = "scroll_list_directive";

    private final DefaultEventBusWrapper mDefaultEventBusWrapper;
    private final DeviceMetrics mMetrics;

    public ScrollListDirectiveHandler(DefaultEventBusWrapper defaultEventBusWrapper, DeviceMetrics deviceMetrics) {
        // The trailing comma still yields a one-element array, so only the scroll list action is
        // matched.
        super(new String[]{"com.amazon.speech.ListRenderer_scrollList",});
        mDefaultEventBusWrapper = defaultEventBusWrapper;
        mMetrics = deviceMetrics;
    }

    /**
     * Default constructor
     */
    public ScrollListDirectiveHandler() {
        this(new DefaultEventBusWrapper(), DeviceMetrics.getInstance());
    }

    @Override
    public void handle(Intent intent) {
        try {
            Directive directive = mIntentBuilder.parseIntent(intent);
            if (!Directive.isType(directive, DirectiveType.SCROLL_LIST_DIRECTIVE)) {
                Log.wtf(TAG, "Expected a scroll list directive");
            } else {
                // Counted before the payload is read, so a payload that then fails JSON parsing is
                // still included in the metric.
                mMetrics.recordCount(mMetricNameScrollList, 1);
                ScrollListPayload payload = ScrollListPayload.fromJson(directive.getPayload());
                mDefaultEventBusWrapper.post(new ScrollListDirectiveEvent(intent, directive, payload));
            }
        } catch (Exception e) {
            Log.wtf(TAG, "error handling scroll list directive", e);
        }
    }
}
