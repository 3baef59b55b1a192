/*
 * Handles the cancel directive action by recording a count metric, asking the owning ListService
 * to drop the directives each registered handler still holds, and then posting a
 * CancelDirectiveEvent with the original intent on the default event bus. The service has to be
 * passed in because the drop is done by the service looping over its own handlers.
 */
package com.amazon.listrenderer.services.handlers;

import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.CancelDirectiveEvent;
import com.amazon.listrenderer.events.DefaultEventBusWrapper;
import com.amazon.listrenderer.services.ListService;
import com.amazon.listrenderer.utils.DeviceMetrics;

/**
 * Handler for the CancelDirective. Forwards the cancel event
 */
public class CancelDirectiveHandler extends DirectiveHandler {
    private static final String TAG = LogTag.getTagForClass(CancelDirectiveHandler.class);

    @VisibleForTesting public String mMetricNameCancel = "cancel_directive";

    private final ListService mListService;
    private final DefaultEventBusWrapper mDefaultEventBusWrapper;
    private final DeviceMetrics mMetrics;

    /**
     * Lets tests inject the bus wrapper and metrics; the public constructor below supplies the
     * defaults.
     */
    CancelDirectiveHandler(ListService listService, DefaultEventBusWrapper defaultEventBusWrapper, DeviceMetrics deviceMetrics) {
        super(new String[]{"com.amazon.speech.CANCEL_DIRECTIVE"});
        mListService = listService;
        mDefaultEventBusWrapper = defaultEventBusWrapper;
        mMetrics = deviceMetrics;
    }

    public CancelDirectiveHandler(ListService listService) {
        this(listService, new DefaultEventBusWrapper(), DeviceMetrics.getInstance());
    }

    @Override
    public void handle(Intent intent) {
        Log.d(TAG, "Cancelling unhandled directives");
        mMetrics.recordCount(mMetricNameCancel, 1);
        // Runs before the post, so every handler has already released its held directives by the
        // time the cancel event is posted.
        mListService.cancelUnhandledDirectives();
        mDefaultEventBusWrapper.post(new CancelDirectiveEvent(intent));

    }

}
