/*
 * Drives TimeoutManagerClient on Robolectric's main looper with a 10 second timeout policy parsed
 * from card JSON. The tests advance the looper's clock to check that the activity finishes exactly
 * when the timeout runs out, and that a key press restarts the countdown. setUp creates and arms
 * the client, and tearDown destroys it after each test.
 */
package com.amazon.alexa.timeoutclient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.amazon.alexa.timeoutmanager.TimeoutServiceRegistration;
import com.amazon.knight.ecs.TimeoutPolicy;
import com.amazon.listrenderer.featureset.FeatureSetConfig;
import com.amazon.listrenderer.timeout.TimeoutPolicyParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TimeoutManagerClientTest {
    private Activity mActivity;
    private TimeoutManagerClient mClient;
    /**
     * Delayed main-thread work runs only when idle or idleFor advances the looper's clock far
     * enough, which is what lets the tests step through time.
     */
    private final ShadowLooper mMainLooper = shadowOf(Looper.getMainLooper());

    @Before
    public void setUp() throws Exception {
        // The timeout service is registered before the client is created, so the client can reach
        // it in setUp.
        TimeoutServiceRegistration.register(RuntimeEnvironment.getApplication());
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // feature_set.timeout of a card, as FireTVTimeoutController reads it.
        final TimeoutPolicy policy = new TimeoutPolicyParser().parseTimeoutPolicy(FeatureSetConfig.fromJson(
                new JSONObject("{\"timeout\":{\"duration\":10,\"type\":\"short\"}}")));
        mClient = new TimeoutManagerClient(mActivity, policy, "com.amazon.vizzini");
        mClient.setTimeout(policy);
        // Runs whatever the client posted while being created and armed, so each test starts
        // counting time from a settled state.
        mMainLooper.idle();
    }

    @After
    public void tearDown() {
        mClient.onDestroy();
    }

    @Test
    public void dismissesAfterPolicySecondsWithoutInput() {
        // At 9 of 10 seconds the card is still showing; the next second reaches the 10 second
        // deadline and finishes the activity.
        mMainLooper.idleFor(9, TimeUnit.SECONDS);
        assertFalse(mActivity.isFinishing());
        mMainLooper.idleFor(1, TimeUnit.SECONDS);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void keyPressPushesDismissalBack() {
        mMainLooper.idleFor(8, TimeUnit.SECONDS);
        // At 8 seconds the key press restarts the 10 second wait, so the activity survives to 17
        // seconds and finishes at 18 rather than at 10.
        mClient.reset(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        mMainLooper.idleFor(9, TimeUnit.SECONDS);
        assertFalse(mActivity.isFinishing());
        mMainLooper.idleFor(1, TimeUnit.SECONDS);
        assertTrue(mActivity.isFinishing());
    }
}
