/*
 * Reacts to the prepare variants of the read list items and read item detail actions. It checks
 * that the intent parses into one of the two read directive types, then records a metric and posts
 * a sticky, data-free PrepareTtsEvent on the default event bus. No list id is extracted, so the
 * event is global rather than per list.
 */
package com.amazon.listrenderer.services.handlers;

import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveException;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.PrepareTtsEvent;
import com.amazon.listrenderer.events.DefaultEventBusWrapper;
import com.amazon.listrenderer.utils.DeviceMetrics;

/**
 * Handler for the 'prepare' to read directive.  Posts a 'sticky' {@link PrepareTtsEvent}
 * via the {@link DefaultEventBusWrapper}.
 */
public class PrepareReadDirectiveHandler extends DirectiveHandler {
    private static final String TAG = LogTag.getTagForClass(PrepareReadDirectiveHandler.class);

    @VisibleForTesting public String mMetricNamePrepareRead = "prepare_read_directive";

    private DefaultEventBusWrapper mDefaultEventBusWrapper;
    private final DeviceMetrics mMetrics;

    public PrepareReadDirectiveHandler(DefaultEventBusWrapper defaultEventBusWrapper, DeviceMetrics deviceMetrics) {
        super(new String[]{"com.amazon.speech.prepare_ListRenderer_readListItems",
                           "com.amazon.speech.prepare_ListRenderer_readListItemDetail"});
        mDefaultEventBusWrapper = defaultEventBusWrapper;
        mMetrics = deviceMetrics;
    }

    /**
     * Default constructor
     */
    public PrepareReadDirectiveHandler() {
        this(new DefaultEventBusWrapper(), DeviceMetrics.getInstance());
    }

    @Override
    public void handle(Intent intent) {
        // Starts as null so that a parse failure leaves it null; unlike the other handlers, the
        // catch has no return, so the null directive still reaches the type checks.
        Directive directive = null;
        try {
            directive = mIntentBuilder.parseIntent(intent);
        } catch (DirectiveException e) {
            Log.wtf(TAG, "Directive parsing exception", e);
        }

        // Either read type is accepted, whichever of the two prepare actions matched.
        if (!Directive.isType(directive, DirectiveType.READ_DETAIL_DIRECTIVE) &&
            !Directive.isType(directive, DirectiveType.READ_LIST_DIRECTIVE)) {
            Log.wtf(TAG, "Expected a read directive");
        } else {
            mMetrics.recordCount(mMetricNamePrepareRead, 1);
            mDefaultEventBusWrapper.postSticky(new PrepareTtsEvent());
        }
    }

}
