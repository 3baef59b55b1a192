// Stand-in for the speech service client SDK (not available off device): the client of the
// speech service's shared TTS player. The player here is the in-process stand-in
// amazon.speech.tts.TtsPlayer (no audio: it reports started and ended); callbacks reach the app
// through the AIDL-shaped listeners on the main thread.
package amazon.speech.simclient.tts;

import amazon.speech.tts.TtsPlayer;
import amazon.speech.tts.TtsSpeechMarksListener;
import amazon.speech.util.HandlerWrapper;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.Future;

public class TtsPlayerClient {
    private static final String TAG = "TtsPlayerClient";

    /** The service's player, shared by every client. */
    private static TtsPlayer sServicePlayer;

    private final TtsPlayer mPlayer;
    private final AidlInterfaceConverter mConverter = new AidlInterfaceConverter();
    private final HandlerWrapper mMainHandler = new HandlerWrapper(new Handler(Looper.getMainLooper()));

    /** Whether speech started by this client is playing. */
    private boolean mPlayingMine;

    public TtsPlayerClient(Context context) {
        synchronized (TtsPlayerClient.class) {
            if (sServicePlayer == null) {
                sServicePlayer = new TtsPlayer(context.getApplicationContext());
            }
            mPlayer = sServicePlayer;
        }
    }

    /** The stand-in service runs in this process, so it is there whenever it is asked for. */
    public static boolean isTtsPlayerServiceAvailable(Context context) {
        return true;
    }

    public void isPlaying(IsPlayingQueryCallback callback) {
        IBooleanCallback remote = mConverter.createBooleanCallback(callback, mMainHandler);
        if (remote != null) {
            try {
                remote.onResult(mPlayer.isSpeaking());
            } catch (RemoteException e) {
                Log.e(TAG, "isPlaying callback failed", e);
            }
        }
    }

    public Future<Boolean> isPlaying() throws ServiceNotConnectedException {
        return new SimpleFuture<>(mPlayer.isSpeaking());
    }

    public PreparedTtsContent prepare(TtsContent content) {
        mPlayer.prepare();
        return new PreparedTtsContent(content);
    }

    public void stopTts() {
        mPlayer.cancel();
    }

    public synchronized void stopMyTts() {
        if (mPlayingMine) {
            mPlayer.cancel();
        }
    }

    public void playTts(TtsContent content, TtsEventListener listener,
            SpeechMarksListener speechMarksListener) {
        final ITtsEventListener remote = mConverter.createTtsEventListener(listener, mMainHandler);
        final ISpeechMarksListener remoteMarks = mConverter.createSpeechMarksListener(speechMarksListener);
        amazon.speech.tts.TtsEventListener serviceListener = new ServiceListener(remote);
        TtsSpeechMarksListener serviceMarks = remoteMarks == null ? null : new TtsSpeechMarksListener() {
            @Override
            public void onSpeechMark(String speechMark) {
                try {
                    remoteMarks.scheduleSpeechMark(speechMark);
                } catch (RemoteException e) {
                    Log.e(TAG, "speech mark callback failed", e);
                }
            }
        };
        TtsContent.Builder.TtsData data = content.getData();
        synchronized (this) {
            mPlayingMine = true;
        }
        if (data != null && data.mNetworkUrl != null) {
            mPlayer.speakUri(Uri.parse(data.mNetworkUrl.toString()), content.getContentToken(),
                    serviceListener, serviceMarks, content.getNamespace());
        } else if (data != null && data.mInputStream != null) {
            mPlayer.speakFromInputStream(data.mInputStream, content.getContentToken(),
                    serviceListener, serviceMarks, content.getNamespace());
        } else {
            synchronized (this) {
                mPlayingMine = false;
            }
            throw new IllegalArgumentException("TtsContent has no audio to play");
        }
    }

    public void holdAudioFocus() {
        mPlayer.acquireAudioFocusLock();
    }

    public void releaseAudioFocusHold() {
        mPlayer.releaseAudioFocusLock();
    }

    public static class ServiceNotConnectedException extends Exception {
    }

    /** Passes the player's events on to the app's listener as the service would. */
    private class ServiceListener implements amazon.speech.tts.TtsEventListener {
        private final ITtsEventListener mRemote;

        ServiceListener(ITtsEventListener remote) {
            mRemote = remote;
        }

        @Override
        public void onSpeechStarted(long receptionTimestamp) {
            try {
                if (mRemote != null) {
                    mRemote.onSpeechStarted(receptionTimestamp);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "callback failed", e);
            }
        }

        @Override
        public void onSpeechEnded(long receptionTimestamp, CompletionCode completionCode) {
            synchronized (TtsPlayerClient.this) {
                mPlayingMine = false;
            }
            try {
                if (mRemote != null) {
                    mRemote.onSpeechEnded(receptionTimestamp, completionCode.name());
                }
            } catch (RemoteException e) {
                Log.e(TAG, "callback failed", e);
            }
        }

        @Override
        public void onSpeechError(long receptionTimestamp, ErrorCode errorCode, String description) {
            synchronized (TtsPlayerClient.this) {
                mPlayingMine = false;
            }
            try {
                if (mRemote != null) {
                    mRemote.onSpeechError(receptionTimestamp, errorCode.name());
                }
            } catch (RemoteException e) {
                Log.e(TAG, "callback failed", e);
            }
        }

        @Override
        public void onUriConnectionStarted(long receptionTimestamp) {
        }

        @Override
        public void onUriConnectionEstablished(long receptionTimestamp) {
        }

        @Override
        public void onSpeechCompleted() {
        }

        @Override
        public void onSpeechError() {
        }
    }
}
