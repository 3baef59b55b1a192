/*
 * Collects the Activity-scoped providers and runtime objects that list rendering code shares, so a
 * single instance can be passed around instead of many parameters. Construction copies most
 * providers from a ListRendering, creates the Nexus, interactive and speech wrappers, and reads
 * device memory info. When TTS is enabled, it also starts loading a TtsClient in the background.
 * Fields that describe the current directive, template and list are left unset here and filled in
 * later by other code; for example, DefaultControllerProvider sets templateVersion from the
 * initializing directive.
 */
package com.amazon.listrenderer;

import amazon.speech.simclient.common.SimClient;
import amazon.speech.simclient.tts.TtsClient;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.ViewGroup;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.alexa.pojo.listrenderer.types.ListTemplate;
import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.animations.AnimationBuilderProvider;
import com.amazon.listrenderer.animations.AnimationPolicy;
import com.amazon.listrenderer.controllers.ItemTransactionManager;
import com.amazon.listrenderer.images.ImageLoader;
import com.amazon.listrenderer.images.ImageLoaderProvider;
import com.amazon.listrenderer.images.ImageLoadingBehavior;
import com.amazon.listrenderer.layouts.LayoutProvider;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.navigation.NavigatorFactory;
import com.amazon.listrenderer.nexus.NexusWrapper;
import com.amazon.listrenderer.parsers.ParseResult;
import com.amazon.listrenderer.speech.SimClientWrapper;
import com.amazon.listrenderer.stage.SceneFeature;
import com.amazon.listrenderer.utils.AsyncTaskWrapper;
import com.amazon.listrenderer.utils.ScalingConfiguration;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Simple holder of Activity-scoped state and properties.  Having this aggregation of properties
 * allows a single reference to be passed along all relevant properties
 */
public class ActivityState {
    /**
     * The Activity and root view are held weakly so this state does not keep them from being
     * garbage collected, and callers must handle get() returning null.
     */
    public WeakReference<Activity> activity;
    public WeakReference<ViewGroup> root;
    public AnimationBuilderProvider animationBuilderProvider;
    public InteractiveState interactiveState;
    public ImageLoaderProvider imageLoaderProvider;
    public ViewFactoryProvider viewFactoryProvider;
    public ViewFactory viewFactory;
    public ThemeApplier themeApplier;
    public ControllerProvider controllerProvider;
    public ImageLoadingBehavior mImageLoadingBehavior;
    public TransitionProvider transitionProvider;
    public List<PostProcessor> postProcessors;
    public OverscrollApplier overscrollApplier;
    public ViewDistanceProvider viewDistanceProvider;
    public ScrollConfigProvider scrollConfigProvider;
    public LayoutProvider layoutProvider;

    public ItemTransactionManager itemTransactionManager;
    public AnimationPolicy animationPolicy;
    public ImageLoader imageLoader;
    public SimClientWrapper simClient;
    public ListItemCollection itemCollection;
    public LayoutManagerDelegateFactory layoutManagerDelegateFactory;

    public ImageOperatorsProvider imageOperatorsProvider;
    public ListItemStateDecorator listItemStateDecorator;

    public NavigatorFactory navigatorFactory;

    public List<SceneFeature> sceneFeatures;

    /**
     * Not set during construction; ControllerProvider reads it to choose a controller and gives up
     * with a log message when it is still null.
     */
    public Directive initializingDirective;

    public ParseResult directiveParseResult;

    public Intent initializingIntent;

    public DirectiveType initializingDirectiveType;

    public ScalingConfiguration scalingConfig;
    public MetricsManager metricsManager;
    public ListTemplate listTemplate;
    /**
     * Filled in by the controller provider: 2 for render template directives, otherwise the
     * version read from the card template, or 0 when that version is absent or unparsable.
     */
    public int templateVersion;
    public String listId;
    public ActivityManager.MemoryInfo memoryInfo;

    public Directive catchUpKaraokeBlockingDirective;

    public NexusWrapper nexusWrapper;

    public ActivityState(final ListRendering rendering, final Context context) {
        // The TTS loader gets the application context rather than the Activity context.
        this(rendering, new AsyncTaskWrapper<>(new TtsLoaderTask(context.getApplicationContext())), context);
    }

    /**
     * Providing this constructor to optionally allow setting the TtsLoader.
     *
     * @param rendering the rendering to take the properties from
     * @param ttsLoader loader of the TTS client
     * @param context   the context
     */
    @VisibleForTesting
    ActivityState(final ListRendering rendering, final AsyncTaskWrapper<TtsClient> ttsLoader, final Context context) {
        initialize(rendering, ttsLoader, context);
    }

    @VisibleForTesting
    void initialize(final ListRendering rendering, final AsyncTaskWrapper<TtsClient> ttsLoader, final Context context) {

        metricsManager = MetricsManager.getInstance();
        activity = new WeakReference<>(rendering.activity);
        // NexusWrapper and, below, InteractiveState receive this object while initialize is still
        // running, so any field assigned after their creation is unset when their constructors
        // run.
        nexusWrapper = new NexusWrapper(this, context);

        themeApplier = rendering.themeApplier;
        animationBuilderProvider = rendering.animationBuilderProvider;
        imageLoaderProvider = rendering.imageLoaderProvider;
        viewFactoryProvider = rendering.viewFactoryProvider;
        controllerProvider = rendering.controllerProvider;
        mImageLoadingBehavior = rendering.imageLoadingBehavior;
        transitionProvider = rendering.transitionProvider;
        postProcessors = rendering.postProcessors;
        overscrollApplier = rendering.overscrollApplier;
        interactiveState = new InteractiveState(this);
        layoutProvider = rendering.layoutProvider;

        animationPolicy = rendering.animationPolicy;

        viewDistanceProvider = rendering.viewDistanceProvider;
        scrollConfigProvider = rendering.scrollConfigProvider;
        imageOperatorsProvider = rendering.imageLoaderOperatorProvider;
        sceneFeatures = rendering.sceneFeatures;
        navigatorFactory = rendering.navigatorFactory;
        layoutManagerDelegateFactory = rendering.layoutManagerDelegateFactory;

        // The background load starts only when a loader was given and the rendering enables TTS;
        // otherwise no TtsClient is created.
        if (ttsLoader != null && rendering.ttsEnabled) {
            ttsLoader.execute();
        }

        // memoryInfo stays null when the rendering has no activity or the ActivityManager is
        // unavailable.
        memoryInfo = getDeviceMemInfo(rendering.activity);

        // The SimClientWrapper receives the TTS loader only when TTS is enabled and null
        // otherwise, so with TTS off it has no TtsClient source.
        simClient = new SimClientWrapper(new SimClient(), rendering.ttsEnabled ? ttsLoader : null, nexusWrapper);
    }

    /**
     * Querying the device memory information to know the status of the device.
     * @param activity the activity used to reach the ActivityManager
     * @return the memory information, or null if unavailable
     */
    private ActivityManager.MemoryInfo getDeviceMemInfo(Activity activity) {
        ActivityManager.MemoryInfo memoryInfo = null;

        if (null != activity) {
            final ActivityManager activityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
            if (null != activityManager) {
                // A fresh MemoryInfo is created and filled in place by getMemoryInfo, giving a
                // snapshot taken at construction time.
                memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
            }
        }
        return memoryInfo;
    }

    /**
     * Creates a TtsClient on AsyncTask's background thread so that its construction does not run
     * on the calling thread.
     */
    private static final class TtsLoaderTask extends AsyncTask<Void, Void, TtsClient> {

        private static String TAG = LogTag.getTagForClass(TtsLoaderTask.class);
        /**
         * Held weakly so that a pending task does not keep the context alive.
         */
        private WeakReference<Context> mApplicationContext;

        public TtsLoaderTask(final Context applicationContext) {
            mApplicationContext = new WeakReference<>(applicationContext);
        }

        @Override
        protected TtsClient doInBackground(final Void... voids) {
            Log.d(TAG, "TtsLoaderTask");
            Context applicationContext = mApplicationContext.get();
            // Returns null instead of a client when the context has already been collected.
            return applicationContext != null ? new TtsClient(applicationContext) : null;
        }

    }

    /**
     * Leaves every field null or zero and skips initialize, for tests that set fields directly.
     */
    @VisibleForTesting
    ActivityState() {
    }

}
