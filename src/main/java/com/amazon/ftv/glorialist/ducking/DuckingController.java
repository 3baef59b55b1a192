/*
 * Holds transient audio focus on the music stream for the life of an activity. The constructor
 * looks up the AudioManager from the activity, onCreate requests focus and logs whether it was
 * granted, and onDestroy abandons focus with the same listener and then drops both references.
 */
package com.amazon.ftv.glorialist.ducking;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;

public class DuckingController extends ActivityController {

    private static final String TAG = LogTag.getTagForClass(DuckingController.class);

    private AudioManager mAudioManager;
    private ActivityState mState;

    AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    public DuckingController(ActivityState activityState) {
        super(activityState);
        mState = activityState;
        // mState.activity.get() must return a live activity at this point; getSystemService may
        // still return null, which both lifecycle methods check.
        mAudioManager = (AudioManager) mState.activity.get().getSystemService(Context.AUDIO_SERVICE);

        // The listener only logs focus changes, but it must be the same object later passed to
        // abandonAudioFocus, since Android matches the focus request by listener.
        mAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
               Log.i(TAG, "onAudioFocusChange: " + focusChange);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedStateInstance) {
        if (mAudioManager != null) {
            int result = mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
                Log.i(TAG, "AudioFocus request granted.");
            } else {
                Log.i(TAG, "AudioFocus request NOT granted: " + result);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mAudioManager != null) {
            int result = mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            Log.i(TAG, "abandonAudioFocus result: " + result);
        }
        // With the manager cleared, a repeated onDestroy skips the abandon call.
        mAudioManager = null;
        mAudioFocusChangeListener = null;
    }
}
