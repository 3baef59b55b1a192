package com.amazon.ftv.glorialist;

import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.common.SpeechServiceStandIn;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import com.amazon.alexa.pojo.IntentBuilder;
import com.amazon.alexa.timeoutmanager.TimeoutServiceRegistration;
import com.amazon.listrenderer.services.ListService;

import java.time.Duration;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The speech service's side of a card under Robolectric: starts GloriaListActivity with a
 * directive and hands later directives where the manifest routes them.
 */
public class TvCard {
    private static final String TAG = "TvCard";

    /** A 1080p TV screen. */
    public static final String QUALIFIERS = "w960dp-h540dp-land-television-xhdpi";

    /** How long the main looper runs after each step (the device context timer is 500 ms). */
    private static final Duration IDLE = Duration.ofSeconds(2);

    private final Application mApplication = RuntimeEnvironment.getApplication();
    private ActivityController<GloriaListActivity> mActivity;
    private ServiceController<ListService> mService;
    private RuntimeException mStartFailure;
    private int mStartId;

    public TvCard() {
        SpeechServiceStandIn.reset();
        TimeoutServiceRegistration.register(mApplication);
    }

    /**
     * Starts GloriaListActivity with directive, through create, start, resume, visible and the
     * first window focus. A start the app refuses by throwing is kept and leaves no activity.
     */
    public void start(JSONObject directive) throws JSONException {
        final Intent intent = IntentBuilder.fromJson(directive);
        intent.setPackage(mApplication.getPackageName());
        mActivity = Robolectric.buildActivity(GloriaListActivity.class, intent);
        try {
            mActivity.setup().windowFocusChanged(true);
        } catch (RuntimeException e) {
            Log.e(TAG, "GloriaListActivity did not start", e);
            System.out.println("GloriaListActivity did not start: " + e);
            mStartFailure = e;
            mActivity = null;
        }
        idle();
    }

    /**
     * Hands directive to ListService when the manifest routes its action there, else broadcasts
     * it (the receivers the card registers at run time).
     *
     * @return where it went.
     */
    public String deliver(JSONObject directive) throws JSONException {
        return deliver(IntentBuilder.fromJson(directive));
    }

    /**
     * Hands a directive intent on as {@link #deliver(JSONObject)} does, for an action the JSON
     * form does not give (the prepare_ read actions).
     */
    public String deliver(Intent intent) {
        intent.setPackage(mApplication.getPackageName());
        final String route;
        if (!mApplication.getPackageManager().queryIntentServices(intent, PackageManager.MATCH_ALL).isEmpty()) {
            if (mService == null) {
                mService = Robolectric.buildService(ListService.class, intent).create();
            }
            mService.withIntent(intent).startCommand(0, ++mStartId);
            route = "ListService";
        } else {
            mApplication.sendBroadcast(intent);
            route = "broadcast";
        }
        idle();
        return route;
    }

    /** Pauses the started activity, as when another card or app comes in front. */
    public void pause() {
        mActivity.pause();
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(IDLE);
    }

    /**
     * @return what the start threw, or null.
     */
    public RuntimeException startFailure() {
        return mStartFailure;
    }

    /**
     * @return the started activity, or null when it did not start.
     */
    public GloriaListActivity activity() {
        return mActivity == null ? null : mActivity.get();
    }
}
