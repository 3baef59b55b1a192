/*
 * Forwards read list items and read item detail directives to the matching list. The base
 * IntentBuilder parses the intent, the directive type is checked, the list token is pulled from
 * that type's own payload class, and a sticky ReadDirectiveEvent is posted on the ListEventBus
 * under that token. A parse failure, a wrong type, a JSON error or a null token each end with a
 * log entry and no event. The handler also holds an intent map that its cancel override clears
 * when ListService drops unhandled directives.
 */
package com.amazon.listrenderer.services.handlers;

import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveException;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.alexa.pojo.listrenderer.directive.ReadDetailPayload;
import com.amazon.alexa.pojo.listrenderer.directive.ReadListPayload;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.ListEventBus;
import com.amazon.listrenderer.events.ReadDirectiveEvent;
import com.amazon.listrenderer.utils.DeviceMetrics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Intent handler for a read directive.  These come in two flavors; detail and list
 * This class forwards the directive to the correct List's EventBus.
 */
public class ReadDirectiveHandler extends DirectiveHandler {
    private static final String TAG = LogTag.getTagForClass(ReadDirectiveHandler.class);

    @VisibleForTesting public String mMetricNameRead = "read_directive";

    private final DeviceMetrics mMetrics;

    /**
     * Emptied by cancel, which ListService.cancelUnhandledDirectives invokes on every registered
     * handler.
     */
    private final Map<String, Intent> mIntentCache = new HashMap<>();

    public ReadDirectiveHandler(DeviceMetrics deviceMetrics) {
        super(new String[]{"com.amazon.speech.ListRenderer_readListItemDetail",
                           "com.amazon.speech.ListRenderer_readListItems"});
        mMetrics = deviceMetrics;
    }

    /**
     * Default constructor
     */
    public ReadDirectiveHandler() {
        this(DeviceMetrics.getInstance());
    }

    @Override
    public void handle(Intent intent) {
        Directive directive;
        try {
            directive = mIntentBuilder.parseIntent(intent);
        } catch (DirectiveException e) {
            Log.wtf(TAG, "Directive parsing exception", e);
            return;
        }

        if (!Directive.isType(directive, DirectiveType.READ_DETAIL_DIRECTIVE) &&
            !Directive.isType(directive, DirectiveType.READ_LIST_DIRECTIVE)) {
            Log.wtf(TAG, "Expected read directive");
        } else {
            // The metric is recorded as soon as the type matches, before the list id is read, so
            // directives later dropped for a JSON error or a null token are still counted.
            mMetrics.recordCount(mMetricNameRead, 1);
            String listId = null;
            try {
                listId = parseListIdFromDirective(directive);
            } catch (JSONException e) {
                Log.wtf(TAG, "List token parsing exception", e);
                return;
            }

            if (listId == null) {
                Log.wtf(TAG, "listId null");
            } else {
                Log.d(TAG, "Sending read directive event message");
                ListEventBus.postSticky(listId, new ReadDirectiveEvent(listId, intent, directive));
            }
        }
    }

    /**
     * Package-private helper that returns null when the directive is neither read type; a
     * JSONException from payload parsing propagates to handle, which logs it and stops.
     */
    String parseListIdFromDirective(Directive directive) throws JSONException {
        String listId = null;
        if (Directive.isType(directive, DirectiveType.READ_DETAIL_DIRECTIVE)) {
            ReadDetailPayload payload = ReadDetailPayload.fromJson(directive.getPayload());
            listId = payload.getListToken();
        } else if (Directive.isType(directive, DirectiveType.READ_LIST_DIRECTIVE)) {
            ReadListPayload payload = ReadListPayload.fromJson(directive.getPayload());
            listId = payload.getListToken();
        }
        return listId;
    }

    @Override
    public void cancel() {
        mIntentCache.clear();
    }

}
