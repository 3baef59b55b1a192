/*
 * Tracks one list item's detail speech: it records user-perceived latency when speech starts and
 * reports started and completed events for the item. setDirectiveData supplies the directive to
 * acknowledge and the intent used to build the latency recorder, and setKaraokeText supplies the
 * text to reset. Both setters are expected before speech starts. End and error are handled the
 * same way, posted to the handler. Each acknowledges the directive at most once, resets the
 * karaoke text and sends the completed event.
 */
package com.amazon.gloria.karaoke;

import amazon.speech.simclient.metrics.upl.UPLRecorder;
import amazon.speech.simclient.tts.TtsErrorCode;
import amazon.speech.simclient.tts.TtsEventListener;
import amazon.speech.simclient.tts.TtsSuccessCode;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.androidlogutil.LogUtil;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.speech.SimClientWrapper;
import com.amazon.listrenderer.utils.DefaultMetricsClient;

import org.json.JSONException;

public class KaraokeDetailTtsEventListener implements TtsEventListener {

    private static final String TAG = LogTag.getTagForClass(KaraokeDetailTtsEventListener.class);

    private Directive mDirective;
    private Intent mIntent;
    private ActivityState mState;
    private KaraokeText mKaraokeText;
    private ListRendererListItem mItem;
    private SimClientWrapper mSimClient;
    private Handler mHandler;

    public KaraokeDetailTtsEventListener(ListRendererListItem item, ActivityState activityState, Handler handler) {
        mItem = item;
        mState = activityState;
        mSimClient = mState.simClient;
        mHandler = handler;
    }

    /**
     * Acknowledges only once, because the directive is cleared after use; the karaoke text is
     * reset each time.
     */
    private void acknowledgeReadDetail() {
        if (mDirective != null) {
            mSimClient.acknowledgeDirective(mDirective);
            mDirective = null;
        }
        if (mKaraokeText != null) {
            mKaraokeText.reset();
        }
    }

    @Override
    public void onSpeechStarted(long id) {
        // The activity is held by a reference that can be empty once it is gone. In that case
        // neither the latency nor the started event is recorded.
        Activity activity = mState.activity.get();
        if (activity == null) {
            Log.wtf(TAG, "Activity null");
        } else {
            UPLRecorder uplRecorder = UPLRecorder.createRecorder(mIntent,
                    new DefaultMetricsClient(activity));
            onSpeechStarted(id, uplRecorder);
        }
    }

    @VisibleForTesting
    void onSpeechStarted(long id, UPLRecorder uplRecorder) {
        // Latency is measured at the moment the start callback runs, on the caller's thread, not
        // through the handler.
        long currentTime = System.currentTimeMillis();
        uplRecorder.recordUserPerceivedLatency(currentTime, UPLRecorder.UplType.Audio);
        sendEvent(KaraokePlayer.ACTION_READ_TTS_STARTED);
    }

    @Override
    public void onSpeechEnded(long id, TtsSuccessCode result) {
        // Ending and errors are handled the same way, so listeners always see the completed event
        // whether or not speech succeeded.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                acknowledgeReadDetail();
                sendEvent(KaraokePlayer.ACTION_READ_TTS_COMPLETED);
            }
        });
    }

    @Override
    public void onSpeechError(long id, TtsErrorCode result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                acknowledgeReadDetail();
                sendEvent(KaraokePlayer.ACTION_READ_TTS_COMPLETED);
            }
        });
    }

    public void setDirectiveData(Directive directive, Intent intent) {
        mDirective = directive;
        mIntent = intent;
    }

    public void setKaraokeText(KaraokeText karaokeText) {
        mKaraokeText = karaokeText;
    }

    private void sendEvent(String event) {
        try {
            // If the item cannot be turned into JSON, no event is sent and only a redacted form of
            // the item is logged.
            mSimClient.sendOnListItemEvent(mState.listId, mItem, event, mItem.toJson());
        } catch (JSONException e) {
            Log.wtf(TAG, "Bad json found " + LogUtil.redact(mItem.toString()));
        }
    }
}
