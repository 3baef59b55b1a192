/*
 * Collects list-rendering settings through a fluent builder. on(Activity) fills in defaults for
 * the view factory, controller, image loader, scroll config, layout manager delegate and animation
 * policy. Each with or using call replaces one setting, or appends to a list, and returns the same
 * instance. build() creates the ActivityState from this builder and the activity, then passes the
 * builder itself to a new ListRenderingController, which reads the package-visible fields. Any
 * setting left unset stays null, while ttsEnabled starts from TTS_ENABLED.
 */
package com.amazon.listrenderer;

import android.app.Activity;

import com.amazon.listrenderer.animations.AnimationBuilderProvider;
import com.amazon.listrenderer.animations.AnimationPolicy;
import com.amazon.listrenderer.images.ImageLoaderProvider;
import com.amazon.listrenderer.images.ImageLoadingBehavior;
import com.amazon.listrenderer.images.PicassoImageLoaderProvider;
import com.amazon.listrenderer.layoutdelegates.DefaultLayoutManagerDelegateFactory;
import com.amazon.listrenderer.layouts.LayoutProvider;
import com.amazon.listrenderer.navigation.NavigatorFactory;
import com.amazon.listrenderer.packaging.RecyclerViewPackage;
import com.amazon.listrenderer.stage.SceneFeature;
import com.amazon.listrenderer.utils.DeviceMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * The main class, "starting point".

 Usage: ListRendering.on(Activity).with(Feature).with(TransitionProvider).with(PostProcessor).build()
 */

public class ListRendering {

    ThemeApplier themeApplier;
    ViewDistanceProvider viewDistanceProvider;
    NavigatorFactory navigatorFactory;

    /**
     * Leaves the activity, the lists and the defaults null, so with(Feature) and
     * with(PostProcessor) need an instance created by on(Activity).
     */
    public ListRendering() {}

    private ListRendering(Activity activity) {
        this.activity = activity;
        // DeviceMetrics receives the application context through a static setter, so the setting
        // is shared by every builder.
        DeviceMetrics.setContext(activity.getApplicationContext());
        viewFactoryProvider = new DefaultViewFactoryProvider();
        controllerProvider = new DefaultControllerProvider();
        imageLoaderProvider = new PicassoImageLoaderProvider();
        activityFeatures = new ArrayList<>();
        sceneFeatures = new ArrayList<>();
        postProcessors = new ArrayList<>();
        animationPolicy = AnimationPolicy.builder().build();
        scrollConfigProvider = new DefaultScrollConfigProvider();
        layoutManagerDelegateFactory = new DefaultLayoutManagerDelegateFactory();
    }

    public static ListRendering on(Activity activity) {
        return new ListRendering(activity);
    }

    AnimationBuilderProvider animationBuilderProvider;

    LayoutProvider layoutProvider;
    ViewFactoryProvider viewFactoryProvider;
    ControllerProvider controllerProvider;
    ImageLoaderProvider imageLoaderProvider;
    public ImageOperatorsProvider imageLoaderOperatorProvider;
    ImageLoadingBehavior imageLoadingBehavior;
    ScrollConfigProvider scrollConfigProvider;
    LayoutManagerDelegateFactory layoutManagerDelegateFactory;
    TransitionProvider transitionProvider;
    OverscrollApplier overscrollApplier;
    List<ActivityFeature> activityFeatures;
    List<SceneFeature> sceneFeatures;
    List<PostProcessor> postProcessors;
    AnimationPolicy animationPolicy;

    // State
    ActivityState state;

    /**
     * A feature implementing both interfaces is added to both lists; one implementing neither is
     * ignored without error.
     */
    public ListRendering with(Feature feature) {
        if (feature instanceof ActivityFeature) {
            activityFeatures.add((ActivityFeature) feature);
        }
        if (feature instanceof SceneFeature) {
            sceneFeatures.add((SceneFeature) feature);
        }
        return this;
    }

    public ListRendering with(TransitionProvider transitionProvider) {
        this.transitionProvider = transitionProvider;
        return this;
    }

    /**
     * Appends in call order and keeps duplicates.
     */
    public ListRendering with(PostProcessor postProcessor) {
        this.postProcessors.add(postProcessor);
        return this;
    }

    public ListRendering with(ThemeApplier themeApplier) {
        this.themeApplier = themeApplier;
        return this;
    }

    public ListRendering with(AnimationBuilderProvider animationBuilderProvider) {
        this.animationBuilderProvider = animationBuilderProvider;
        return this;
    }

    public ListRendering using(ViewFactoryProvider viewFactoryProvider) {
        this.viewFactoryProvider = viewFactoryProvider;
        return this;
    }
    public ListRendering using(OverscrollApplier overscrollApplier) { this.overscrollApplier = overscrollApplier; return this; }
    public ListRendering using(ControllerProvider controllerProvider) {
        this.controllerProvider = controllerProvider;
        return this;
    }

    public ListRendering using(ImageLoaderProvider imageLoaderProvider) {
        this.imageLoaderProvider = imageLoaderProvider;
        return this;
    }

    public ListRendering with(ImageLoadingBehavior imageLoadingBehavior) {
        this.imageLoadingBehavior = imageLoadingBehavior;
        return this;
    }

    /**
     * Sets a static value on RecyclerViewPackage, so it affects every list and not just this
     * builder.
     */
    public ListRendering with(int scrollWindowSize) {
        RecyclerViewPackage.setScrollWindowSize(scrollWindowSize);
        return this;
    }

    public ListRendering with(LayoutProvider layoutProvider) {
        this.layoutProvider = layoutProvider;
        return this;
    }

    public ListRendering with(AnimationPolicy animationPolicy) {
        this.animationPolicy = animationPolicy;
        return this;
    }

    public ListRendering with(ViewDistanceProvider viewDistanceProvider) {
        this.viewDistanceProvider = viewDistanceProvider;
        return this;
    }

    public ListRendering with(NavigatorFactory navigatorFactory) {
        this.navigatorFactory = navigatorFactory;
        return this;
    }

    public ListRendering with(LayoutManagerDelegateFactory layoutManagerDelegateFactory) {
        this.layoutManagerDelegateFactory = layoutManagerDelegateFactory;
        return this;
    }

    public ListRenderingController build() {
        // The state is created before the controller, so the controller receives a builder whose
        // state is already set. Each build call creates a new state and a new controller.
        state = new ActivityState(this, activity);
        return new ListRenderingController(this);
    }

    public ListRendering with(ScrollConfigProvider scrollConfigProvider) {
        this.scrollConfigProvider = scrollConfigProvider;
        return this;
    }

    public ListRendering with(ImageOperatorsProvider imageLoaderOperatorProvider) {
        this.imageLoaderOperatorProvider = imageLoaderOperatorProvider;
        return this;
    }

    public ListRendering ttsEnabled(boolean tts) {
        this.ttsEnabled = tts;
        return this;
    }

    static boolean TEST_RUN = false;
    /**
     * Read when each instance is created, so changing it later affects only builders made
     * afterwards.
     */
    static boolean TTS_ENABLED = true;
    boolean ttsEnabled = TTS_ENABLED;
    Activity activity;
}
