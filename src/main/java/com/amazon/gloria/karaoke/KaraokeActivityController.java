/*
 * Activity lifecycle controller that picks and runs one karaoke player for the activity. On start
 * it installs KaraokeStateDecorator and chooses a player. For RenderList or RenderTemplate
 * directives it uses the item collection controller. When the catch-up metadata flag is off it
 * uses a text player. Otherwise it uses a catch-up highlighter, which is wired to a broadcast
 * receiver. Window focus changes are passed to the player, which registers with the event buses on
 * focus and unregisters on loss. onStop destroys the player, and a later focus change creates it
 * again.
 */
package com.amazon.gloria.karaoke;

import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.MetricsManager;
import com.amazon.listrenderer.utils.Metadata;

public class KaraokeActivityController extends ActivityController {

    private static final String TAG = LogTag.getTagForClass(KaraokeActivityController.class);

    @VisibleForTesting final CatchUpKaraokeReceiver mCatchUpKaraokeReceiver;
    @VisibleForTesting KaraokePlayer mKaraokePlayer;

    private static final String CATCHUP_KARAOKE_COUNT_KEY = "CatchupKaraokeCount";

    private MetricsManager mMetricsManager;

    public KaraokeActivityController(ActivityState activityState) {
        this(activityState, new CatchUpKaraokeReceiver(), activityState.metricsManager);
    }

    private KaraokeActivityController(
            ActivityState activityState,
            CatchUpKaraokeReceiver catchUpKaraokeReceiver,
            MetricsManager metricsManager) {
        super(activityState);
        // Installed on the shared state before any player exists, so list item views are decorated
        // through KaraokeStateDecorator.
        activityState.listItemStateDecorator = new KaraokeStateDecorator();
        mCatchUpKaraokeReceiver = catchUpKaraokeReceiver;
        mMetricsManager = metricsManager;
    }

    @Override
    public void onCreate(Bundle savedStateInstance) {
        super.onCreate(savedStateInstance);
    }

    @Override
    public void onStart() {
        initializePlayer();
    }

    private void initializePlayer() {
        boolean isRenderListOrRenderTemplate = Directive.isType(mState.initializingDirective, DirectiveType.RENDER_LIST_DIRECTIVE)
                || Directive.isType(mState.initializingDirective, DirectiveType.RENDER_TEMPLATE_DIRECTIVE);
        if (isRenderListOrRenderTemplate) {
            Log.d(TAG, "Creating Karaoke Controller");
            mKaraokePlayer = new ItemCollectionKaraokeController(mState);
        } else if (!Metadata.getInstance().getMetadataBoolean(CatchUpKaraokeReceiver.ENABLE_CATCH_UP_KEY, false)) {
            Log.d(TAG, "Creating Karaoke Text Player");
            KaraokeTextPlayer karaokeTextPlayer = new KaraokeTextPlayer(mState);
            karaokeTextPlayer.onCreate();
            mKaraokePlayer = karaokeTextPlayer;
        } else {
            Log.d(TAG, "Creating CatchUp Karaoke Highlighter");
            mMetricsManager.recordOccurrence(mState.activity.get(), CATCHUP_KARAOKE_COUNT_KEY, new MetricsManager.MetadataHelper());
            mKaraokePlayer = new CatchUpKaraokeHighlighter(mState);
            // The receiver drives this highlighter, and the receiver is unregistered in onStop.
            mCatchUpKaraokeReceiver.setHighlighter((CatchUpKaraokeHighlighter) mKaraokePlayer);
            mCatchUpKaraokeReceiver.register(mState.activity.get());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mKaraokePlayer != null) {
            mKaraokePlayer.onDestroy();
            // Nulling the player lets onWindowFocusChanged tell that it must build a new one after
            // a stop.
            mKaraokePlayer = null;
        }
        mCatchUpKaraokeReceiver.unregister();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        // A player is always assigned by initializePlayer's three branches, so the forwarding call
        // below has a player to call.
        if (mKaraokePlayer == null) {
            initializePlayer();
        } else if (!focus) {
            // Speech is stopped when focus is lost. The player's own handler then unregisters it
            // from the event buses.
            mKaraokePlayer.stopTts();
        }
        mKaraokePlayer.onWindowFocusChange(focus);
    }
}
