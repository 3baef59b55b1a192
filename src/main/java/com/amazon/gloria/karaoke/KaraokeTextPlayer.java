/*
 * Reads the detail item's text aloud when a read directive arrives for this list, with speech-mark
 * processing when karaoke text is on screen. The constructor finds the container view and
 * registers for physical-interaction callbacks. onCreate caches the list view and detail item from
 * the parsed render payload, so it must run before readTts. readTts accepts an event only for this
 * list, builds a fresh listener holding the directive and intent, and plays only when the view is
 * visible, the directive has an id, the user has not touched the screen and the speech service is
 * connected. playTts picks a URL, stops this client's current speech and starts the new content;
 * on its failure paths a blocking directive is acknowledged. onDestroy stops speech and drops its
 * references.
 */
package com.amazon.gloria.karaoke;

import amazon.speech.simclient.tts.TtsClient;
import amazon.speech.simclient.tts.TtsContent;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.ViewGroup;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listrenderer.directive.ReadDetailPayload;
import com.amazon.alexa.pojo.listrenderer.directive.RenderDetailPayload;
import com.amazon.alexa.pojo.listrenderer.types.DetailListView;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.InteractiveState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.ReadDirectiveEvent;
import com.amazon.listrenderer.parsers.ParseResult;
import com.amazon.listrenderer.speech.SimClientWrapper;

import java.net.URL;

import org.json.JSONException;

public class KaraokeTextPlayer extends KaraokePlayer
implements InteractiveState.VisibilityListener, InteractiveState.PhysicallyInteractedListener {
 	private static final String TAG = LogTag.getTagForClass(KaraokeTextPlayer.class);

	private SimClientWrapper mSimClient;
	/**
	 * Replaced on each readTts call for this list; playTts hands it to the TTS client, so playback
	 * relies on readTts having set it first.
	 */
	private KaraokeDetailTtsEventListener mKaraokeListener;
	/**
	 * Set by onCreate from the render payload; readTts passes this item and mListView to playTts.
	 */
	private ListRendererListItem mItem;
	private DetailListView mListView;
	private ActivityState mState;
	/**
	 * View searched for karaoke text; stays null when the activity is gone or no root is
	 * available, and playTts then returns at once.
	 */
	private ViewGroup mContainer;

	public KaraokeTextPlayer(ActivityState state) {
		super(state);
		Log.i(TAG, "KaraokeTextPlayer");
		mState = state;
		mSimClient = mState.simClient;
		Activity activity = mState.activity.get();
		// With the activity already released, a startup failure is posted and the container is
		// left null.
		if (activity == null) {
			com.amazon.listrenderer.error.Error.postStartupFailure(TAG, "Activity null!");
			mContainer = null;
		} else if (mState.templateVersion == 1) {
			mContainer = (ViewGroup) activity.findViewById(com.amazon.listrenderer.R.id.detail);
		} else if (mState.root != null) {
			mContainer = mState.root.get();
		}
		// Removed again in onDestroy.
		mState.interactiveState.addPhysicallyInteractedListener(this);
	}

	public void onCreate() {
		Log.i(TAG, "onCreate");
		final ParseResult<RenderDetailPayload> payload = mState.directiveParseResult;
		RenderDetailPayload payloadContent = payload.getPayload();
		mListView = payloadContent.getCardData().getListView();
		mItem = payloadContent.getDetailItem();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		// The finally block unregisters and clears references even if stopTts throws; afterwards
		// stopTts only logs, and acknowledgements are skipped because mSimClient is null.
		try {
			stopTts();
		} finally {
			if (mState != null && mState.interactiveState != null) {
				mState.interactiveState.removePhysicallyInteractedListener(this);
			}
			mContainer = null;
			mState = null;
			mSimClient = null;
		}
	}

	public void playTts(Directive directive, ReadDetailPayload payload,
						ListRendererListItem item,
						DetailListView listView) {
		Log.i(TAG, "playTts");
		// Returns without acknowledging the directive.
		if (mContainer == null) {
			Log.w(TAG,"playTts called when container is null");
			return;
		}
		if (directive == null) {
			Log.wtf(TAG, "playTts with null directive");
			return;
		}
		// Missing data still acknowledges a blocking directive before returning.
		if (payload == null || item == null || listView == null) {
			Log.wtf(TAG, "payload or item null");
			acknowledgeDirectiveIfNecessary(directive);
			return;
		}
		KaraokeText karaokeText = KaraokeText.find(mContainer, mState.scrollConfigProvider);
		playTts(directive, payload, item, listView, karaokeText);
	}

	@VisibleForTesting
	void playTts(Directive directive, ReadDetailPayload payload,
						ListRendererListItem item,
						DetailListView listView, KaraokeText karaokeText) {
		try {
			// NOTE a non-null karaokeText obect means karaoke text is in view
			boolean havekaraoke = karaokeText != null;

			// The URL comes from the karaoke text when it is in view, otherwise from the list
			// item's JSON through TtsUriParser.
			URL ttsUrl = havekaraoke ? karaokeText.getTtsUrl() :
						TtsUriParser.parseFromPayload(listView.getListItem());

			if (ttsUrl != null) {
				TtsClient ttsClient = mSimClient.getTtsClient();
				if (ttsClient == null) {
					Log.wtf(TAG, "TtsClient null");
					acknowledgeDirectiveIfNecessary(directive);
					return;
				}

				final String contentToken = item.getContentToken();
				// Any speech this client is already playing is stopped before the new content
				// starts.
				ttsClient.stopMyTts();

				final TtsContent content = new TtsContent.Builder()
						.setTtsData(new TtsContent.Builder.TtsData(ttsUrl))
						.setContentToken(contentToken)
						.setNamespace("ListRenderer")
						.setSpeechMarksProcessing(karaokeText != null)
						.build();

				// The listener gets the same karaokeText, possibly null, that is passed to the
				// client.
				mKaraokeListener.setKaraokeText(karaokeText);
				ttsClient.playTts(content, mKaraokeListener, karaokeText);
			} else {
				Log.d(TAG, "No TTS Url to play.");
				acknowledgeDirectiveIfNecessary(directive);
			}
		} catch (Exception e) {
			Log.wtf(TAG, "Exception while playing TTS", e);
			acknowledgeDirectiveIfNecessary(directive);
		}
	}

	private void acknowledgeDirectiveIfNecessary(final Directive directive) {
		// Only blocking directives get an acknowledgement; once onDestroy has cleared mSimClient,
		// none is sent.
		final boolean isBlocking = directive.isBlocking();
		Log.d(TAG, String.format("acknowledgeDirectiveIfNecessary [isBlocking = %s]", isBlocking));

		if (isBlocking && mSimClient != null) {
			mSimClient.acknowledgeDirective(directive);
		}
	}

	@Override
	public void stopTts() {
		Log.i(TAG, "stopTts");
		// Reads the client through mState, which onDestroy clears, so calls after destruction only
		// log.
		if (mState == null) {
			Log.w(TAG, "stopTts called with null state");
		} else if (mState.simClient == null) {
			Log.w(TAG, "SIM client null");
		} else {
			TtsClient ttsClient = mState.simClient.getTtsClient();
			if (ttsClient != null) {
				Log.d(TAG, "cancelling tts playback, if any");
				ttsClient.stopMyTts();
			}
		}
	}

	/**
	 * Handles a ReadDirectiveEvent for this list.
	 *
	 * @param event ReadDirectiveEvent posted to EventBus.
	 */
	@Override
	public void readTts(ReadDirectiveEvent event){
		// mListId comes from the superclass; events for other lists are ignored.
		if (mListId.equals(event.getListToken())) {
			Directive directive = event.getDirective();
			Intent intent = event.getIntent();
			// A new listener is made for every matching event; the no-argument Handler binds to
			// the looper of the calling thread.
			mKaraokeListener = new KaraokeDetailTtsEventListener(mItem, mState, new Handler());
			mKaraokeListener.setDirectiveData(directive, intent);
			ReadDetailPayload payload;
			try {
				payload = ReadDetailPayload.fromJson(directive.getPayload());
			} catch (JSONException e) {
				Log.wtf(TAG, "Parse exception", e);
				return;
			}
			// All three must hold: visible, directive id present, and no physical interaction
			// since the listener was registered.
			if (mState.interactiveState.isVisible()
					&& directive.getDirectiveId() != null
					&& !mState.interactiveState.hasPhysicallyInteracted()) {
				final boolean isServiceConnected = mState.simClient.isConnected();
				// When the service is not connected, nothing is played.
				if( isServiceConnected) {
					Log.d(TAG, "Playing TTS");
					playTts(directive, payload, mItem, mListView);
				}
			} else {
				Log.e(TAG, "Read rejected");
			}
        }
	}

	protected ViewGroup getContainer() {
		return mContainer;
	}


	@VisibleForTesting
	KaraokeDetailTtsEventListener getKaraokeTtsDetailListener() {
		return mKaraokeListener;
	}

	@VisibleForTesting
	void setKaraokeTtsDetailListener(KaraokeDetailTtsEventListener listener) {
		mKaraokeListener = listener;
	}
}
