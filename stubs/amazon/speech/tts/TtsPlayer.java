// Stand-in for the device's text-to-speech player library (not available off device). There is
// no audio output here: what it is given to speak is logged and reported as started and then
// ended, on the main thread. Speaking again ends the current speech as INTERRUPT, cancel ends it
// as CANCEL.
package amazon.speech.tts;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;

public class TtsPlayer {
    private static final String TAG = "TtsPlayer";

    private final AudioManager mAudioManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AudioManager.OnAudioFocusChangeListener mFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Log.d(TAG, "audio focus change " + focusChange);
                }
            };

    /** What is being spoken now, or null. */
    private Speech mCurrent;

    public TtsPlayer(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public synchronized boolean isSpeaking() {
        return mCurrent != null;
    }

    public void prepare() {
        Log.d(TAG, "prepare");
    }

    public synchronized void cancel() {
        if (mCurrent != null) {
            end(mCurrent, TtsEventListener.CompletionCode.CANCEL);
        }
    }

    public void speakUri(Uri uri, String token, TtsEventListener listener,
            TtsSpeechMarksListener speechMarksListener, String namespace) {
        speak(String.valueOf(uri), token, listener, namespace);
    }

    public void speakFromInputStream(InputStream stream, String token, TtsEventListener listener,
            TtsSpeechMarksListener speechMarksListener, String namespace) {
        speak("stream", token, listener, namespace);
    }

    public void acquireAudioFocusLock() {
        int result = mAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        Log.d(TAG, "audio focus requested: " + result);
    }

    public void releaseAudioFocusLock() {
        mAudioManager.abandonAudioFocus(mFocusListener);
        Log.d(TAG, "audio focus released");
    }

    private synchronized void speak(String source, String token, TtsEventListener listener,
            String namespace) {
        if (mCurrent != null) {
            end(mCurrent, TtsEventListener.CompletionCode.INTERRUPT);
        }
        final Speech speech = new Speech(token, listener);
        mCurrent = speech;
        Log.i(TAG, "speak " + namespace + " token=" + token + " from " + source);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (TtsPlayer.this) {
                    if (mCurrent != speech) {
                        return;
                    }
                }
                Log.i(TAG, "started token=" + speech.token);
                if (speech.listener != null) {
                    speech.listener.onSpeechStarted(System.currentTimeMillis());
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (TtsPlayer.this) {
                            if (mCurrent == speech) {
                                end(speech, TtsEventListener.CompletionCode.SUCCESS);
                            }
                        }
                    }
                });
            }
        });
    }

    /** Called holding the lock with the current speech. */
    private void end(final Speech speech, final TtsEventListener.CompletionCode code) {
        mCurrent = null;
        Log.i(TAG, "ended token=" + speech.token + " " + code);
        if (speech.listener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    speech.listener.onSpeechEnded(System.currentTimeMillis(), code);
                    if (code == TtsEventListener.CompletionCode.SUCCESS) {
                        speech.listener.onSpeechCompleted();
                    }
                }
            });
        }
    }

    private static final class Speech {
        final String token;
        final TtsEventListener listener;

        Speech(String token, TtsEventListener listener) {
            this.token = token;
            this.listener = listener;
        }
    }
}
