/*
 * Runs the lifecycle of a list-rendering activity. In onCreate it registers template resources
 * with the view factory under "@"-prefixed namespaces, may apply a display scaling factor,
 * connects the sim client and listens for layout-complete events. Resume and pause register and
 * unregister the stop receiver and take and release visual focus. Both onResume and
 * onLayoutCompleteChanged call doAnimation, so the entry animation starts on whichever of
 * visibility or layout completion comes last. Subclasses supply that animation and the view
 * lookups, and a payload-driven policy sets header divider visibility.
 */
package com.amazon.listrenderer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.VisibleForTesting;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.amazon.listrenderer.services.handlers.StopCommandReceiver;
import com.amazon.listrenderer.stage.Selector;
import com.amazon.listrenderer.utils.Metadata;
import com.amazon.listrenderer.utils.ScalingConfiguration;
import com.amazon.listrenderer.utils.SystemProperties;

import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;

public abstract class RenderActivityController extends ActivityController implements StopCommandReceiver.StopCommandListener, InteractiveState.LayoutCompleteListener {
    /**
     * Device build names that get scaling even when no scaling configuration is present; the set
     * is static but rebuilt in every constructor call.
     */
    static TreeSet<String> sDeviceToScaleBuildNames;
    private static final String TAG = LogTag.getTagForClass(RenderActivityController.class);
    /**
     * Keeps the entry animation from running more than once; onPause clears it only when the
     * animation policy asks for a reset.
     */
    private boolean mAnimationIsRan;
    /**
     * Built in onCreate; when an animation it listens to ends, it reports the activity as fully
     * drawn.
     */
    AnimatorListenerAdapter mAnimatorListener;
    private View mHeaderDivider;
    private HeaderDividerPolicy mHeaderDividerPolicy;
    private final Metadata mMetadata;
    private StopCommandReceiver mStopCommandReceiver;
    protected final Handler mHandler = new Handler();
    public abstract View getNavigableView(String name);

    protected abstract void ensureEntryAnimation();

    public abstract boolean hasFirstListItem(String name);

    public RenderActivityController(ActivityState state) {
        this(state, Metadata.getInstance());
    }

    protected RenderActivityController(ActivityState state, Metadata metadata) {
        super(state);
        this.mMetadata = metadata;
        // Any name added elsewhere is lost whenever a new controller is constructed, because the
        // set is replaced here.
        sDeviceToScaleBuildNames = new TreeSet<>();
        sDeviceToScaleBuildNames.add("aloha");
    }

    @Override
    public void onCreate(Bundle savedStateInstance) {
        super.onCreate(savedStateInstance);
        this.mStopCommandReceiver = new StopCommandReceiver(this);
        final Activity activity = this.mState.activity.get();
        // When the activity is gone, setup stops here: no resources, no sim connection, no layout
        // listener, and mAnimatorListener stays null.
        if (activity == null) {
            com.amazon.listrenderer.error.Error.postStartupFailure(TAG, "Null activity when initializing Render controller");
            return;
        }
        Selector selector = new Selector(activity.getResources().getConfiguration());
        // Resources and scaling need both a view factory and a list template; a resource map with
        // namespace "x" is stored under the key "@x".
        if (this.mState.viewFactory != null && this.mState.listTemplate != null) {
            List<TemplateResourceMap> resources = TemplateResourceMap.collectResources(this.mState.listTemplate.getPayload(), selector);
            for (TemplateResourceMap templateResourceMap : resources) {
                this.mState.viewFactory.put("@" + templateResourceMap.getNamespace(), templateResourceMap);
            }
            setUpScaling(activity);
        }
        this.mState.simClient.connect(activity.getApplicationContext());
        this.mState.interactiveState.addLayoutCompleteListener(this);
        this.mAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Uses the activity captured in onCreate, not a fresh lookup from the state's
                // reference.
                activity.reportFullyDrawn();
            }
        };
    }

    @VisibleForTesting
    void setUpScaling(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        Log.d(TAG, generateDisplayLog(displayMetrics));
        if (shouldApplyScaling()) {
            float scalingFactor = this.mState.scalingConfig.getScalingFactor(activity.getResources().getDisplayMetrics());
            Log.d(TAG, "scaling with scalingFactor: " + scalingFactor);
            this.mState.viewFactory.setScalingFactor(scalingFactor);
        }
    }

    @VisibleForTesting
    boolean shouldApplyScaling() {
        Log.d(TAG, Build.DEVICE);
        boolean result;
        boolean forceScale = SystemProperties.getBoolean("amazon.gloria.force_scale", false);
        Log.d(TAG, "force scale: " + forceScale);
        // For example, on device "aloha" with scaling config NOT_PRESENT this returns true; the
        // force_scale property also returns true on any device; otherwise the configuration's own
        // isShouldScale decides.
        if ((this.mState.scalingConfig == ScalingConfiguration.NOT_PRESENT && sDeviceToScaleBuildNames.contains(Build.DEVICE)) || forceScale) {
            Log.d(TAG, "scaling info wasn't present but this is a whitelisted device " + Build.DEVICE);
            result = true;
        } else {
            result = this.mState.scalingConfig.isShouldScale();
        }
        return result;
    }

    private String generateDisplayLog(DisplayMetrics displayMetrics) {
        StringBuilder builder = new StringBuilder();
        builder.append("DisplayMetrics:");
        builder.append(" density:").append(displayMetrics.density).append(", heightPixels:").append(displayMetrics.heightPixels).append(", widthPixels:").append(displayMetrics.widthPixels).append(", scaledDensity:").append(displayMetrics.scaledDensity);
        return builder.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = this.mState.activity.get();
        if (activity == null) {
            Log.wtf(TAG, "Activity null!");
            return;
        }
        if (this.mStopCommandReceiver != null) {
            this.mStopCommandReceiver.register(activity);
        }
        doAnimation();
        this.mState.simClient.addVisualFocus("ListRenderer");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "Unregister Stop receiver");
        Activity activity = this.mState.activity.get();
        if (activity == null) {
            Log.wtf(TAG, "Activity null!");
            return;
        }
        activity.unregisterReceiver(this.mStopCommandReceiver);
        this.mState.simClient.releaseVisualFocus("ListRenderer");
        // Clearing the flag lets the entry animation replay on the next resume once the view is
        // visible and laid out.
        if (this.mState.animationPolicy.shouldResetAnimationOnPause()) {
            this.mAnimationIsRan = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mState.interactiveState.removeLayoutCompleteListener(this);
    }

    @Override
    public void onLayoutCompleteChanged(boolean isLayoutComplete) {
        doAnimation();
    }

    protected void topVisibilityChanged(boolean topIsVisible) {
        // Only the WHEN_SCROLLED policy reacts to scrolling; ON and OFF keep the visibility set in
        // setHeaderDividerPolicy.
        if (this.mHeaderDivider != null && this.mHeaderDividerPolicy == HeaderDividerPolicy.WHEN_SCROLLED) {
            // The divider keeps its space while hidden at the top.
            this.mHeaderDivider.setVisibility(topIsVisible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    protected void setHeaderDividerPolicy(View headerDivider, JSONObject payload, boolean isCastSummaryLayout) {
        // Looks up the view named "f_header_divider_horizontal" inside the given view; if there is
        // none, no policy is set and scrolling changes nothing.
        this.mHeaderDivider = this.mState.viewFactory.findViewByName("f_header_divider_horizontal", headerDivider);
        if (this.mHeaderDivider != null) {
            // The payload's "header_divider" string picks the policy, with OFF as the fallback for
            // cast summary layouts and WHEN_SCROLLED for all others.
            this.mHeaderDividerPolicy = HeaderDividerPolicy.fromString(payload.optString("header_divider"), isCastSummaryLayout ? HeaderDividerPolicy.OFF : HeaderDividerPolicy.WHEN_SCROLLED);
            // With WHEN_SCROLLED the divider starts hidden until topVisibilityChanged shows it.
            this.mHeaderDivider.setVisibility(this.mHeaderDividerPolicy == HeaderDividerPolicy.ON ? View.VISIBLE : View.GONE);
        }
    }

    private void doAnimation() {
        // Runs only outside test runs, once per reset of mAnimationIsRan, and only when the view
        // is both visible and fully laid out.
        if (!ListRendering.TEST_RUN && !this.mAnimationIsRan && this.mState.interactiveState.isVisible() && this.mState.interactiveState.isLayoutComplete()) {
            this.mAnimationIsRan = true;
            ensureEntryAnimation();
        }
    }

    protected void ackDirectiveIfNeeded() {
        // The flag defaults to false, so the directive is acknowledged here unless metadata opts
        // in to catch-up karaoke.
        boolean optedInCatchUpKaraoke = this.mMetadata.getMetadataBoolean("enableCatchUpKaraoke", false);
        if (!optedInCatchUpKaraoke) {
            Log.d(TAG, "ackDirectiveIfNeeded - acking");
            this.mState.simClient.acknowledgeDirective(this.mState.initializingDirective);
        } else {
            Log.d(TAG, "ackDirectiveIfNeeded - not acking");
        }
    }
}
