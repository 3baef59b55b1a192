package amazon.speech.simclient.tts;

import amazon.speech.tts.TtsPlayer;
import amazon.speech.tts.TtsSpeechMarksListener;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.concurrent.Future;

/**
 * Wrapper for a {@link TtsPlayer} or a {@link TtsPlayerClient}
 */
public class TtsClient {

    static String FIRE_TV_FEATURE = "amazon.hardware.fire_tv";

    private final TtsPlayer mV1Player;
    private final TtsPlayerClient mV2Player;
    private final UriParser mUriParser;


    /**
     * Wraps a {@link TtsPlayer} or a {@link TtsPlayerClient} in a consistent wrapper.
     *
     * @param context
     */
    public TtsClient(Context context) {

        boolean supportsServiceTts = TtsPlayerClient.isTtsPlayerServiceAvailable(context);

        // The service-based player is only used on Fire TV devices
        PackageManager pm = context.getPackageManager();
        boolean isFTV = pm.hasSystemFeature(FIRE_TV_FEATURE);
        // Both checks must pass to use the service player. In every other case this constructor
        // leaves exactly mV1Player set. The other methods test only mV2Player and use mV1Player
        // whenever it is null.
        if (supportsServiceTts && isFTV) {
            mV1Player = null;
            mV2Player = new TtsPlayerClient(context);
        } else {
            mV2Player = null;
            mV1Player = new TtsPlayer(context);
        }

        mUriParser = new UriParser() {
            @Override
            public Uri parse(String uri) {
                return Uri.parse(uri);
            }
        };
    }

    /**
     * Constructor to inject dependencies.
     *
     * @param v1Player
     * @param v2Player
     * @param uriParser
     */
    TtsClient(TtsPlayer v1Player, TtsPlayerClient v2Player, UriParser uriParser) {
        // The other methods use mV1Player whenever v2Player is null, so a null v2Player requires a
        // non-null v1Player.
        mV1Player = v1Player;
        mV2Player = v2Player;
        mUriParser = uriParser;
    }

    /**
     * Determines if the speech player is currently playing TTS.
     *
     * @param callback The callback to get the result of this query.
     */
    public void isPlaying(IsPlayingQueryCallback callback) {
        if (mV2Player != null) {
            mV2Player.isPlaying(callback);
        } else {
            // V1 answers synchronously. The callback therefore runs on the caller's thread before
            // isPlaying returns.
            callback.onResult(mV1Player.isSpeaking());
        }
    }


    /**
     * Determines if the speech player is currently playing TTS.
     *
     * @return future wrapper to get the result of this query.
     */
    public Future<Boolean> isPlaying() throws TtsPlayerClient.ServiceNotConnectedException {
        // On the V1 path the value is computed now and wrapped, so no ServiceNotConnectedException
        // can come from it.
        return (mV2Player != null) ? mV2Player.isPlaying() :
                new SimpleFuture<>(mV1Player.isSpeaking());
    }

    /**
     * Prepares the TTS player for playback and gets a {@link PreparedTtsContent} representing this
     * prepared slot
     *
     * @param ttsContent
     * @return the prepared content, or null if the given content was null
     */
    public PreparedTtsContent prepare(TtsContent ttsContent) {
        if (mV2Player != null) {
            return (ttsContent != null) ? mV2Player.prepare(ttsContent) : null;
        }

        // We can't truly prepare an slot with the V1 player. In order to allow the code to run,
        // however, they'll receive the PreparedTtsContent object that wraps their data.
        mV1Player.prepare();
        // V1 has no prepared slots. The wrapper exists so that both players return the same type,
        // and null content gives null.
        return (ttsContent != null) ? new PreparedTtsContent(ttsContent) : null;
    }

    /**
     * Stops TTS from any source that is currently playing.
     */
    public void stopTts() {
        if (mV2Player != null) {
            mV2Player.stopTts();
        } else {
            mV1Player.cancel();
        }
    }

    /**
     * Stops TTS that was started though a call to {@link #playTts(TtsContent,
     * TtsEventListener, SpeechMarksListener)}.
     */
    public void stopMyTts() {
        if (mV2Player != null) {
            mV2Player.stopMyTts();
        } else {
            // V1 cannot tell this client's TTS apart from other TTS, so this cancels exactly as
            // stopTts does.
            mV1Player.cancel();
        }
    }


    /**
     * Plays TTS
     *
     * @param ttsContent         the content to speak. If the object represents a content id, then
     *                           this function will throw an exception.
     * @param ttsListener        An optional listener to monitor the results of the TTS request.
     * @param speechMarksListener An optional listener to listen to speech marks of the audio
     */
    public void playTts(final TtsContent ttsContent, final TtsEventListener ttsListener,
                        final SpeechMarksListener speechMarksListener) {
        if (mV2Player != null) {
            mV2Player.playTts(ttsContent, ttsListener, speechMarksListener);
        } else {
            // The public listeners are adapted to V1 listener types. A null listener stays null,
            // so V1 receives no listener for it.
            TtsSpeechMarksListener speechMarksTmp =
                    (speechMarksListener == null) ? null : new TtsSpeechMarksListener() {
                        @Override
                        public void onSpeechMark(String speechMarks) {
                            speechMarksListener.scheduleSpeechMark(speechMarks);
                        }
                    };
            amazon.speech.tts.TtsEventListener ttsTmp = (ttsListener == null) ? null
                    : new amazon.speech.tts.TtsEventListener() {

                @Override
                public void onSpeechStarted(long receptionTimestamp) {
                    ttsListener.onSpeechStarted(receptionTimestamp);
                }

                @Override
                public void onSpeechEnded(long receptionTimestamp,
                                          amazon.speech.tts.TtsEventListener.CompletionCode
                                                  completionCode) {
                    ttsListener.onSpeechEnded(receptionTimestamp, convertSuccess(completionCode));
                }

                @Override
                public void onSpeechError(long receptionTimestamp,
                                          amazon.speech.tts.TtsEventListener.ErrorCode errorCode,
                                          String description) {
                    // The V1 description string has no place in the public callback and is
                    // dropped.
                    ttsListener.onSpeechError(receptionTimestamp, convertFailure(errorCode));
                }

                // These V1-only callbacks have no public counterpart and are ignored.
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
            };

            // Token and namespace are passed unchanged to whichever V1 speak call is chosen below.
            String tokenId = ttsContent.getContentToken();
            String namespace = ttsContent.getNamespace();
            Uri uri = null;
            // A network URL wins when both it and an input stream are set. Content with neither,
            // such as a content id, is rejected below.
            if (ttsContent.getData().mNetworkUrl != null) {
                // The URL goes through its string form and the UriParser, which the injecting
                // constructor can replace.
                uri = mUriParser.parse(ttsContent.getData().mNetworkUrl.toString());

                mV1Player.speakUri(uri, tokenId, ttsTmp, speechMarksTmp, namespace);
            } else if (ttsContent.getData().mInputStream != null) {
                mV1Player.speakFromInputStream(ttsContent.getData().mInputStream,
                        tokenId, ttsTmp, speechMarksTmp, namespace);
            } else {
                throw new IllegalArgumentException("Cannot process contentIds with facade");
            }


        }
    }

    /**
     * Take and hold the audio focus.
     */
    public void holdAudioFocus() {
        if (mV2Player != null) {
            mV2Player.holdAudioFocus();
        } else {
            mV1Player.acquireAudioFocusLock();
        }
    }

    /**
     * Release the audio focus held by the previous call to holdAudioFocus().
     */
    public void releaseAudioFocusHold() {
        if (mV2Player != null) {
            mV2Player.releaseAudioFocusHold();
        } else {
            mV1Player.releaseAudioFocusLock();
        }
    }


    /**
     * Converts a {@link amazon.speech.tts.TtsEventListener.CompletionCode} to a {@link
     * TtsSuccessCode}
     *
     * @param completionCode
     * @return the corresponding TtsSuccessCode
     */
    private TtsSuccessCode convertSuccess(
            amazon.speech.tts.TtsEventListener.CompletionCode completionCode) {
        TtsSuccessCode code;
        // Any V1 completion code not listed here is reported as SUCCESS.
        switch (completionCode) {
            case CANCEL:
                code = TtsSuccessCode.CANCEL;
                break;
            case SUCCESS:
                code = TtsSuccessCode.SUCCESS;
                break;
            case INTERRUPT:
                code = TtsSuccessCode.INTERRUPT;
                break;
            default:
                code = TtsSuccessCode.SUCCESS;
                break;

        }

        return code;
    }

    /**
     * Converts a {@link amazon.speech.tts.TtsEventListener.ErrorCode} to a {@link
     * TtsErrorCode}
     *
     * @param errorCode
     * @return the corresponding {@link TtsErrorCode}
     */
    private TtsErrorCode convertFailure(amazon.speech.tts.TtsEventListener.ErrorCode errorCode) {
        TtsErrorCode error;
        // Both media playback failures collapse to one public code, and a preparation timeout is
        // reported as a network timeout. Any other V1 error becomes GENERIC_ALLOW_RETRY.
        switch (errorCode) {
            case MEDIA_PLAYBACK_ERROR:
            case MEDIA_PLAYER_EXCEPTION:
                error = TtsErrorCode.MEDIA_PLAYBACK_ERROR;
                break;
            case NO_RESOURCE:
                error = TtsErrorCode.NO_RESOURCE;
                break;
            case MEDIA_PREPARATION_TIMEOUT:
                error = TtsErrorCode.MEDIA_NETWORK_TIMEOUT;
                break;
            default:
                error = TtsErrorCode.GENERIC_ALLOW_RETRY;
        }
        return error;
    }

    /**
     * Interface to parse Uris
     */
    interface UriParser {
        Uri parse(String input);
    }
}
