/*
 * Hosts the Gloria list renderer. onCreate builds a ListRenderingController from a chain of
 * features and providers, and lifecycle, focus, key, touch, back and memory callbacks are then
 * forwarded to it. The activity also publishes version and viewport information to the device
 * context. On the first resume of each instance only, it records a user-perceived latency and
 * broadcasts a card-rendered intent. It sums on-screen time across resume/pause cycles into a
 * timer metric written in onDestroy. Every callback except onDestroy dereferences mController
 * without a check, so each relies on onCreate having built it first.
 */
package com.amazon.ftv.glorialist;

import amazon.speech.simclient.metrics.upl.UPLRecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.amazon.alexa.multimodal.visualcharacteristicspublisher.ViewportCharacteristicsController;
import com.amazon.ftv.glorialist.ducking.DuckingFeature;
import com.amazon.ftv.glorialist.layouts.FireTVLayoutProvider;
import com.amazon.ftv.glorialist.timeout.FireTVTimeout;
import com.amazon.gloria.karaoke.Karaoke;
import com.amazon.gloria.navigator.GloriaNavigatorFactory;
import com.amazon.gloria.runtime.utils.RawResourceReader;
import com.amazon.gloria.runtime.utils.VersionHelper;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.DefaultScrollConfigProvider;
import com.amazon.listrenderer.ListRendering;
import com.amazon.listrenderer.ListRenderingController;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.MetricsManager;
import com.amazon.listrenderer.ScrollConfigProvider;
import com.amazon.listrenderer.back.Back;
import com.amazon.listrenderer.backgrounds.BackgroundTheme;
import com.amazon.listrenderer.fluid.FluidOverscroll;
import com.amazon.listrenderer.fluid.FluidThemeApplier;
import com.amazon.listrenderer.fluid.SoftStaggerAnimation;
import com.amazon.listrenderer.fluid.transition.SoftStaggerTransitionProvider;
import com.amazon.listrenderer.images.PicassoImageLoaderProvider;
import com.amazon.listrenderer.images.PicassoImageOperatorsProvider;
import com.amazon.listrenderer.scripting.Scripting;
import com.amazon.listrenderer.speech.utils.Header;
import com.amazon.listrenderer.utils.DefaultMetricsClient;
import com.amazon.listrenderer.utils.GloriaStartTracker;
import com.amazon.listrenderer.utils.VersionInformation;

/**
 * Main Activity for FireTV Gloria List
 */
public class GloriaListActivity extends Activity 
{

    private static final String TAG = LogTag.getTagForClass(GloriaListActivity.class);

    private static final String RENDER_CARD_BROADCAST_ACTION = "amazon.speech.ACTION_CARD_RENDERED";
    /**
     * One static Intent shared by all instances of the activity. onResume sets its package each
     * time before sending it.
     */
    private static final Intent RENDER_CARD_INTENT = new Intent(RENDER_CARD_BROADCAST_ACTION);
    private static final String RECEIVER_PERMISSION = "amazon.speech.permission.SEND_ALEXA_DIRECTIVE";
    /**
     * Name passed, together with ListRenderer, to the Header under which version information is
     * added to the device context.
     */
    private static final String CAPABILITIES = "Capabilities";
    private static final String TIMERS_AND_ALARMS_APPLICATION = "com.amazon.tv.alexaalerts";

    /**
     * Null when the controller has no activity state after onCreate; both later uses check for
     * null.
     */
    private UPLRecorder mUplRecorder;
    ListRenderingController mController;
    /**
     * True from onCreate until the end of the next onResume, so the latency record and the
     * broadcast happen once per created instance.
     */
    private boolean mActivityNewlyCreated;

    /**
     * versioning helper to populate version information
     */
    private VersionHelper mVersionHelper;

    // helper to access embedded resources
    RawResourceReader mResourceHelper;

    //
    // Metrics fields
    //

    /** Metric manager singleton. */
    MetricsManager mMetricsManager;

    /**
     * Time when Activity entered the resume state or start value (0).
     */
    private long mResumeStartTime;

    /**
     * Time when Activity entered the pause state or current time.
     */
    private long mPauseStartTime;

    /**
     * Total time the Activity has been onResume.  Updated on entering Pause.
     */
    private long  mOnScreenTime;

    /**
     * The name of the tracked metric TIMER metric identifying the number of millis the
     * Activity was On Screen (e.g. onResume).
     */
    private String mMetricNameActivityOnScreen;

    /**
     * Whether the controller has already been notified of the first window focus.
     */
    private boolean mHasLaunched;

    /**
     * The helpers and the metric name are set here, so they already exist when onCreate runs; the
     * metrics manager comes from MetricsManager.getInstance.
     */
    public GloriaListActivity() {
        mVersionHelper = new VersionHelper();
        mResourceHelper = new RawResourceReader();
        mMetricNameActivityOnScreen = "gloria_activity_screen_time";
        mMetricsManager = MetricsManager.getInstance();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        VersionInformation vi = VersionInformation.getInstance();
        // populate version information only if not already present
        String versionInfo = vi.getVersionInformation();
        // The payload is read from the raw capabilities resource only while the stored version
        // information is null or empty. Once it has been set, later onCreate calls skip the
        // resource read.
        if( versionInfo == null || versionInfo.isEmpty() )
            mVersionHelper.populateVersionInformation( vi, this, mResourceHelper.getResourceAsString( this, R.raw.capabilities_payload ));

        ScrollConfigProvider scrollConfigProvider = new DefaultScrollConfigProvider();

        // FireTVGloriaViewFactoryProvider supplies the view factory. BackgroundTheme gets the same
        // Theme_Fluid_Backgrounds style that the factory compares against for @isBackgroundTheme.
        mController = ListRendering
            .on( this )
            .with( Back.enabled() )
            .with( FluidThemeApplier.enabled() )
            .with( BackgroundTheme.forThemes(R.style.Theme_Fluid_Backgrounds, FluidThemeApplier.enabled()) )
            .with( SoftStaggerAnimation.enabled() )
            .with( FireTVTimeout.enabled())
            .with( SoftStaggerTransitionProvider.enabled() )
            .using( FireTVGloriaViewFactoryProvider.enabled() )
            .using( PicassoImageLoaderProvider.enabled() )
            .with(new PicassoImageOperatorsProvider())
            .using( FluidOverscroll.enabled() )
            .with( Karaoke.enabled() )
            .with( FireTVLayoutProvider.enabled() )
            .with( Scripting.enabled() )
            .with( scrollConfigProvider )
            .with(new GloriaNavigatorFactory(false))
            .with( DuckingFeature.enabled() ).build();

        // Must run before getActivityState is read below and before publishVersionInformation,
        // which reads the activity state's sim client.
        mController.onCreate( savedInstanceState );

        // marks that the next resume is the first one of this Activity
        mActivityNewlyCreated = true;

        ActivityState activityState = mController.getActivityState();
        if ( activityState != null ) {
            // The recorder is built from the intent held in the activity state, with metrics sent
            // through a DefaultMetricsClient for this activity.
            mUplRecorder = UPLRecorder.createRecorder(activityState.initializingIntent, new DefaultMetricsClient(this));
        }

        //
        // Times on Screen Metrics
        //
        mOnScreenTime = 0;

        // No transition animation for the activity itself.
        overridePendingTransition(0, 0);

        // Published on every onCreate, whether or not the version information was populated just
        // now.
        publishVersionInformation(vi);

        publishViewportInformation(ViewportCharacteristicsController.getInstance());

        // A new tracker is created on each onCreate and reports the start to the metrics manager.
        new GloriaStartTracker(this, MetricsManager.getInstance()).onStarted();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged " + hasFocus);

        super.onWindowFocusChanged(hasFocus);

        // notify the controller only on the first focus gain of this Activity instance
        if (hasFocus && !mHasLaunched) {
            // Set before calling onWindowFocus so later focus gains of this instance skip that
            // call; a new instance starts again with false.
            mHasLaunched = true;
            mController.onWindowFocus();
        }

        // Every focus change, including the first, is also forwarded, so on the first gain the
        // controller receives both calls.
        mController.onWindowFocusChanged(hasFocus);
    }

    // save state for restoration
    @Override
    protected void onSaveInstanceState( Bundle outstate ) {
        Log.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outstate);
        mController.onSaveInstanceState( outstate );
    }


    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        // Taken before super.onResume, so the measured on-screen interval includes the
        // controller's resume work.
        mResumeStartTime = System.currentTimeMillis();

        super.onResume();
        mController.onResume();

        if ( mActivityNewlyCreated ) {
            // Set that the user has perceived the visual
            if ( mUplRecorder != null ) {
                mUplRecorder.recordUserPerceivedLatency(System.currentTimeMillis(), UPLRecorder.UplType.Visual);
            }
            // Setting the package on the shared static intent limits delivery to that one
            // application.
            RENDER_CARD_INTENT.setPackage(TIMERS_AND_ALARMS_APPLICATION);
            Context appContext = getApplicationContext();
            if ( appContext != null ) {
                // Sent through the application context with RECEIVER_PERMISSION, so only receivers
                // holding that permission get it.
                appContext.sendBroadcast( RENDER_CARD_INTENT, RECEIVER_PERMISSION);
            } else {
                Log.wtf(TAG, "Application context null, can't publish card rendered intent");
            }
        }
        // this was only set if Activity newly created (see above)
        mActivityNewlyCreated = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d(TAG, "dispatchTouchEvent" + ev );

        // The controller sees the event after normal dispatch, whether or not a view consumed it.
        // Its handling does not change the returned value.
        boolean returnVal = super.dispatchTouchEvent(ev);
        mController.onTouchEvent( ev );

        return returnVal;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent" +event );

        // Same order as for touch: standard dispatch first, then the controller, and only super's
        // result is returned.
        boolean returnVal = super.dispatchKeyEvent(event);
        mController.onKeyEvent(event);

        return returnVal;
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        //  Track how much time the activity has been on the screen.
        mPauseStartTime = System.currentTimeMillis();
        // Adds the length of this resume/pause cycle. For example, a resume at 10000 and a pause
        // at 13500 add 3500 ms. Repeated cycles accumulate until onDestroy records the sum.
        mOnScreenTime += mPauseStartTime - mResumeStartTime;

        super.onPause();
        mController.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");

        // write current on-screen time into metrics record
        mMetricsManager.recordTimerEvent(this, mMetricNameActivityOnScreen, mOnScreenTime);

        super.onDestroy();
        // The null check keeps this from throwing if mController was never built; clearing it
        // afterwards releases the controller.
        if ( mController != null ) {
            mController.onDestroy();
            mController = null;
        }

        if ( mUplRecorder != null ) {
            mUplRecorder = null;
        }
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        mController.onStop();
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
        mController.onStart();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // The controller decides: super.onBackPressed runs only when it returns true, otherwise
        // the back press is treated as handled.
        if(mController.onBackPressed())
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller is told about every key down, but its result is ignored and super's
        // answer is returned.
        mController.onKeyDown( keyCode, event );
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onTrimMemory(int level) {
        Log.d( TAG, "onTrimMemory, level: "+ level );
        super.onTrimMemory( level );
        // Forwarded after the platform's own handling, with the same level.
        mController.onTrimMemory( level );
    }

    /**
     * Publish version information to Alexa cloud
     * @param versionInformation information to be published to cloud
     */
    @VisibleForTesting
    void publishVersionInformation(VersionInformation versionInformation) {
        // Reads simClient from the controller's activity state, so it depends on the controller
        // set up in onCreate. The current version information string is added under a Header built
        // from ListRenderer and CAPABILITIES.
        mController.getActivityState().simClient.addDeviceContext(
                new Header("ListRenderer", CAPABILITIES),
                versionInformation.getVersionInformation(),
                true);
        Log.d(TAG, "Published versioning information to Device Context");
    }

    /**
     * Publish viewport characteristics to Alexa cloud
     * @param viewportController viewport controller associated with app
     */
    @VisibleForTesting
    void publishViewportInformation(ViewportCharacteristicsController viewportController){
        // Fills the viewport characteristics from this activity only if they are empty, then
        // publishes them.
        viewportController.populateIfEmpty(this);
        viewportController.publishViewportCharacteristics(this);
    }
}
