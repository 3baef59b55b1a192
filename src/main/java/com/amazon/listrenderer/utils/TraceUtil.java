package com.amazon.listrenderer.utils;

import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.listrenderer.LogTag;

/**
 * Static helpers only. The private constructor blocks instances.
 */
public final class TraceUtil {

    /**
     * Marks the start timestamp for launching a card
     */
    public static final String TRACE_NAME_GLORIA_START_CREATING_CARD = "gloria_start_creating_card";

    /**
     * Marks the end timestamp for launching a card
     */
    public static final String TRACE_NAME_GLORIA_FINISH_CREATING_CARD = "gloria_finish_creating_card";

    /**
     * Marks the start timestamp for a card animating in
     */
    public static final String TRACE_NAME_GLORIA_START_CARD_ANIMATE_IN = "gloria_card_animate_in_start";

    /**
     * Marks the end timestamp for a card animating in
     */
    public static final String TRACE_NAME_GLORIA_END_CARD_ANIMATE_IN = "gloria_card_animate_in_end";

    private static final String TAG = LogTag.getTagForClass(TraceUtil.class);

    private TraceUtil() {}

    /**
     * Records a trace with the given name.
     * @param traceName a name that identifies this trace.  You can use one of the {@code TRACE_NAME_*} constants or your
     * own name.
     */
    public static void recordTrace(final String traceName) {
        // Null or empty names are logged and dropped, and no section is opened.
        if (TextUtils.isEmpty(traceName)) {
            Log.w(TAG, "Attempted to record a trace with a null or empty name -- ignoring");
            return;
        }

        recordTraceInternal(traceName);
    }

    private static void recordTraceInternal(String traceName) {
        // Ending right after beginning records a zero-length marker at this moment. Sections nest
        // per thread, so the end must stay on the same thread as the begin.
        Trace.beginSection(traceName);
        Trace.endSection();
    }
}
