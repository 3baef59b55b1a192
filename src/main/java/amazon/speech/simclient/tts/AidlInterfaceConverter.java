package amazon.speech.simclient.tts;

import amazon.speech.util.HandlerWrapper;

import android.os.RemoteException;
import android.util.Log;

/**
 * A class that converts between the listener interfaces present in the public surface area and the
 * raw AIDL interfaces.
 *
 */
class AidlInterfaceConverter {
    private static final String TAG = AidlInterfaceConverter.class.getSimpleName();

    /**
     * Wraps the given {@link TtsEventListener} as an {@link ITtsEventListener} to be used in AIDLs
     *
     * @param listener The TtsEventListener to wrap.
     * @param handler The handler on which public callbacks should be fired, null indicates
     *                the callbacks should occur on the TTS thread.
     * @return Null if the given listener is null. ITtsEventListener that wraps the given listener.
     */
    ITtsEventListener createTtsEventListener(TtsEventListener listener, HandlerWrapper handler) {
        // A null listener gives a null stub, not a no-op one.
        return (listener == null) ? null : new ITtsEventListener.Stub() {
            @Override
            public void onSpeechStarted(final long timestampMs) throws RemoteException {
                // With no handler, the listener runs on the thread that delivered the AIDL call.
                // With a handler, the call is only posted, so it can return before the listener
                // runs.
                if (handler == null) {
                    listener.onSpeechStarted(timestampMs);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSpeechStarted(timestampMs);
                        }
                    });
                }
            }

            @Override
            public void onSpeechEnded(final long timestampMs, final String completionCodeString)
                    throws RemoteException {
                // Start from SUCCESS so that onSpeechEnded is still delivered when the code string
                // is unknown or null. valueOf throws for both of those, and the catch below
                // absorbs it.
                TtsSuccessCode parsedCode = TtsSuccessCode.SUCCESS;

                try {
                    parsedCode = TtsSuccessCode.valueOf(completionCodeString);
                } catch (Exception e) {
                    Log.e(TAG, "Exception converting code " + completionCodeString + " to enum", e);
                }

                // parsedCode may be reassigned above, so the anonymous Runnable captures this
                // final copy instead.
                final TtsSuccessCode completionCode = parsedCode;

                if (handler == null) {
                    listener.onSpeechEnded(timestampMs, completionCode);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSpeechEnded(timestampMs, completionCode);
                        }
                    });
                }
            }

            @Override
            public void onSpeechError(final long timestampMs, final String errorCode)
                    throws RemoteException {
                // An error code that cannot be parsed still reaches the listener, but as
                // GENERIC_NO_RETRY. The V1 path in TtsClient instead falls back to
                // GENERIC_ALLOW_RETRY.
                TtsErrorCode parsedCode = TtsErrorCode.GENERIC_NO_RETRY;

                try {
                    parsedCode = TtsErrorCode.valueOf(errorCode);
                } catch (Exception e) {
                    Log.e(TAG, "Exception converting code " + errorCode + " to enum", e);
                }

                final TtsErrorCode ttsErrorCode = parsedCode;

                if (handler == null) {
                    listener.onSpeechError(timestampMs, ttsErrorCode);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSpeechError(timestampMs, ttsErrorCode);
                        }
                    });
                }
            }
        };
    }

    /**
     * Wraps the given {@link SpeechMarksListener} to use in AIDLs.
     *
     * @param listener The SpeechMarksListener to wrap.
     * @return An ISpeechMarksListener that wraps the given listener, or null if the given listener
     *         is null.
     */
    ISpeechMarksListener createSpeechMarksListener(final SpeechMarksListener listener) {
        return (listener == null) ? null : new ISpeechMarksListener.Stub() {
            @Override
            public void scheduleSpeechMark(final String value) throws RemoteException {
                // No handler is taken here, so speech marks always reach the listener on the
                // thread that delivered the AIDL call.
                listener.scheduleSpeechMark(value);
            }
        };
    }

    /**
     * Wraps the given {@link IsPlayingQueryCallback} and {@link HandlerWrapper} as an
     * {@link IBooleanCallback} to use in the {@link TtsPlayerClient}.
     *
     * @param callback The callback to wrap.
     * @param handler The handler on which public callbacks should be fired, null indicates the
     *                callbacks should occur on the TTS thread.
     * @return An IBooleanCallback wrapping the given callback and maintaining the given Handler's
     *         thread, or null if the given callback was null.
     */
    IBooleanCallback createBooleanCallback(final IsPlayingQueryCallback callback,
            final HandlerWrapper handler) {
        return (callback == null) ? null : new IBooleanCallback.Stub() {
            @Override
            public void onResult(final boolean result) throws RemoteException {
                if (handler == null) {
                    callback.onResult(result);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            }

            @Override
            public void onError(String errorMessage) throws RemoteException {
                // IsPlayingQueryCallback.onError takes no arguments, so the error message from the
                // service is dropped.
                if (handler == null) {
                    callback.onError();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                }
            }
        };
    }
}
