/*
 * Builds the detail screen for one list item. onCreate inflates the detail layout into the
 * activity. If the parsed directive is valid, it stores the token, item, list view and template,
 * then fills the detail, header, footer and side-header slots through a TemplatePackager, and sets
 * up a debouncer and a finishing death event. The click and checked listeners turn user input into
 * item events sent through the sim client, going through the debouncer once it exists. The
 * lifecycle callbacks publish or remove the rendered-list device context, and onPause sends the
 * finishing event if it was registered.
 */
package com.amazon.listrenderer;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.amazon.alexa.pojo.listrenderer.directive.RenderDetailPayload;
import com.amazon.alexa.pojo.listrenderer.state.RenderedListStatePayload;
import com.amazon.alexa.pojo.listrenderer.types.DetailListView;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.alexa.pojo.listrenderer.types.ListTemplate;
import com.amazon.androidlogutil.LogUtil;
import com.amazon.gloria.markup.Action;
import com.amazon.gloria.markup.ActionSpan;
import com.amazon.listrenderer.animations.AnimationBuilder;
import com.amazon.listrenderer.featureset.FeatureSetConfig;
import com.amazon.listrenderer.featureset.debounce.Debounceable;
import com.amazon.listrenderer.featureset.debounce.Debouncer;
import com.amazon.listrenderer.layouts.LayoutProvider;
import com.amazon.listrenderer.packaging.TemplatePackager;
import com.amazon.listrenderer.parsers.ParseResult;
import com.amazon.listrenderer.speech.EventUtils;
import com.amazon.listrenderer.speech.SimEvent;
import com.amazon.listrenderer.speech.SimEventUtil;
import com.amazon.listrenderer.speech.utils.Header;
import com.amazon.listrenderer.utils.Metadata;
import com.amazon.listrenderer.view.DetailViewFactoryListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderDetailActivityController extends RenderActivityController {

    private static final String TAG = LogTag.getTagForClass(RenderDetailActivityController.class);

    /**
     * List token from the payload; while it is null or empty, sendDeviceContext removes the device
     * context instead of adding one.
     */
    String mToken;

    /**
     * Item being shown; sendItemEvent does nothing while this is null, so events arriving before
     * setupUserExperience are dropped.
     */
    ListRendererListItem mItem;

    /**
     * Its list item is combined with mItem to build the bindable object for the detail template.
     */
    DetailListView mListView;

    /**
     * Source of the slot templates read by loadDetail and loadHeaders, and of the feature set
     * config used for the debouncer.
     */
    private ListTemplate mDetailTemplate;

    /**
     * Null until initUserExperience runs; until then every listener sends its event directly.
     */
    private Debouncer mDebouncer;
    /**
     * Passed to every packageTemplate call, so built views report clicks and check changes to this
     * controller's listeners.
     */
    private DetailViewFactoryListener mFactoryListener;
    /**
     * Container with id detail; it is the animation content and the search root for
     * getNavigableView, and is cleared in onDestroy.
     */
    private FrameLayout mDetail;

    /**
     * Uses the shared Metadata instance; the package-private overload lets another source be
     * supplied.
     */
    public RenderDetailActivityController(ActivityState state) {
        this(state, Metadata.getInstance());
    }

    RenderDetailActivityController(ActivityState state, Metadata metadataSource) {
        super(state, metadataSource);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Unchecked cast that relies on the detail initializer having stored a RenderDetailPayload
        // result in the state.
        ParseResult<RenderDetailPayload> parseResult = (ParseResult<RenderDetailPayload>) mState.directiveParseResult;
        if (parseResult.isValid() && mState.initializingDirective == null) {
            com.amazon.listrenderer.error.Error.postStartupFailure(TAG, "Encountered null directive while creating Render Detail Controller");
        }

        super.onCreate(savedInstanceState);

        Activity activity = mState.activity.get();

        if (activity == null) {
            com.amazon.listrenderer.error.Error.postStartupFailure(TAG, "Null activity when initializing Render Detail controller");
        }
        // Falls back to version 0 when no template was stored, and the layout provider receives
        // that value when inflating the detail layout.
        int templateVersion = mState.listTemplate != null ? mState.listTemplate.getVersion() : 0;

        ViewGroup root = (ViewGroup) mState.layoutProvider.inflate(activity, null, LayoutProvider.LayoutType.DETAIL, templateVersion);
        if (root == null) {
            com.amazon.listrenderer.error.Error.postStartupFailure(TAG, "Couldn't inflate the detail layout");
        }
        // Held weakly so the shared state does not keep the view tree reachable on its own.
        mState.root = new WeakReference<>(root);
        activity.setContentView(root);
        // Looked up after setContentView, because the activity can only find views from its
        // content once it is set.
        mDetail = (FrameLayout) activity.findViewById(R.id.detail);
        // With an invalid payload the layout stays unfilled and mToken stays null, so onResume
        // removes the device context rather than adding it.
        if (parseResult != null && parseResult.isValid()) {
            setupUserExperience(parseResult.getPayload());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Republishes the rendered-list state each time the screen resumes, before the directive
        // acknowledgement.
        sendDeviceContext();
        ackDirectiveIfNeeded();
    }

    @Override
    public void onPause() {
        // Sends the context again on pause; sendDeviceContext removes it when interactiveState
        // reports the screen is not visible.
        sendDeviceContext();
        if (mDebouncer != null) {
            mDebouncer.reset();
        }
        // Sends the finishing event explicitly, clears the registered death event and lowers the
        // flag, so a second pause without reinitialising sends nothing.
        if (isDeathEventSet) {
            sendItemEvent("Gloria_Finishing", new JSONObject());
            mState.simClient.clearDeathEvent();
            isDeathEventSet = false;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDetail = null;
        mAnimatorListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The fields must be set and the factory listener built before initUserExperience, because
     * loadDetail reads mItem and mListView and every slot is packaged with mFactoryListener.
     */
    private void setupUserExperience(RenderDetailPayload payload) {
        mToken = payload.getListToken();
        Log.d(TAG, "list mDetail mToken = " + LogUtil.redact(mToken));
        mItem = payload.getDetailItem();
        mListView = payload.getCardData().getListView();
        mDetailTemplate = payload.getCardData().getListTemplate();
        mFactoryListener = new DetailViewFactoryListener(mState.imageLoader, mHeaderViewClickListener, mHeaderActionClickListener);
        mFactoryListener.setCheckedChangeListener(mCompoundButtonCheckedListener);
        initUserExperience();
    }

    private void initUserExperience() {
        // The detail slot is packaged before the headers because loadHeaders searches the packaged
        // detail view for its ScrollView.
        JSONObject detailTemplate = mDetailTemplate.getPayload();
        TemplatePackager packager = new TemplatePackager(mState);
        loadDetail(detailTemplate, packager);
        loadHeaders(detailTemplate, packager);
        mDebouncer = Debouncer.createInstance(mHandler, FeatureSetConfig.fromJson(mDetailTemplate.getFeatureSetConfig()));
        try {
            // Registers a Gloria_Finishing item event with the sim client in advance. If building
            // it throws, isDeathEventSet stays false and onPause sends no finishing event.
            SimEvent defaultEvent = SimEventUtil.createOnListItemEvent(mToken, mItem, "Gloria_Finishing", new JSONObject());
            mState.simClient.setDeathEvent(defaultEvent);
            isDeathEventSet = true;
        } catch (JSONException e) {
            Log.wtf(TAG, "cannot create death event", e);
        }
    }

    private void loadHeaders(JSONObject detailTemplate, TemplatePackager packager) {
        // Each slot reads the template key of the same name; optJSONObject yields null when that
        // key is absent.
        packager.packageTemplate(R.id.header, detailTemplate.optJSONObject("header"), mFactoryListener);
        packager.packageTemplate(R.id.footer, detailTemplate.optJSONObject("footer"), mFactoryListener);
        packager.packageTemplate(R.id.left_header, detailTemplate.optJSONObject("left_header"), mFactoryListener);
        packager.packageTemplate(R.id.right_header, detailTemplate.optJSONObject("right_header"), mFactoryListener);
        Activity activity = mState.activity.get();
        if (activity == null) {
            Log.wtf(TAG, "Activity null!");
            return;
        }
        View detail = activity.findViewById(R.id.detail);
        View header  = activity.findViewById(R.id.header);
        // If either view is missing, no divider policy is applied and no scroll listener is
        // attached.
        if (detail == null || header == null) {
            return;
        }
        ScrollView scrollView = findScrollView(detail);
        if (scrollView == null) {
            return;
        }
        setHeaderDividerPolicy(header, detailTemplate, false);
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        vto.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Runs on every scroll change, not only on transitions; for example, scrollY 0
                // reports true (at top) and scrollY 40 reports false.
                final int scrollY = scrollView.getScrollY();
                topVisibilityChanged(scrollY == 0);
            }
        });
    }

    private void loadDetail(JSONObject detailTemplate, TemplatePackager packager) {
        Log.d(TAG, "loadDetail, payload = " + LogUtil.redact(detailTemplate));
        // Merges the selected item with the list view's list item into the JSON that the detail
        // template binds against.
        JSONObject bindableObject = BindableObjectCreator.create(mItem, mListView.getListItem());
        Log.d(TAG, "loadDetail, bindable object = " + LogUtil.redact(bindableObject));
        ViewGroup detailView = packager.packageTemplate(R.id.detail, detailTemplate.optJSONObject("detail"), mFactoryListener, bindableObject);
        // Applied after packaging so that every ScrollView in the built detail tree gets the
        // overscroll treatment.
        fixScrollViewOverScroll(detailView);
        Log.d(TAG, "loadDetail complete");
    }

    /**
     * Depth-first search in child order that returns the first ScrollView found, which is the root
     * itself if the root is one. Returns null when there is none, including for a null root, since
     * instanceof is false for null.
     */
    private ScrollView findScrollView(View root) {
        if (root instanceof ScrollView) {
            return (ScrollView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                ScrollView scrollView = findScrollView(group.getChildAt(i));
                if (scrollView != null) {
                    return scrollView;
                }
            }
        }
        return null;
    }

    /**
     * Each event carries the list token and the item; a JSON failure is logged rather than thrown,
     * and the event is dropped.
     */
    void sendItemEvent(String type, JSONObject payload) {
        if (mItem != null) {
            try {
                SimEvent event = SimEventUtil.createOnListItemEvent(mToken, mItem, type, payload);
                mState.simClient.sendEvent(event, null);
            } catch (JSONException e) {
                Log.wtf(TAG, "Failed to send on list mItem event", e);
            }
        }
    }

    private CompoundButton.OnCheckedChangeListener mCompoundButtonCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
            // For example, checking a box sends Checked and unchecking it sends Unchecked, each
            // with the button's view payload.
            final String eventType = isChecked ? "Checked" : "Unchecked";
            if (mDebouncer == null) {
                sendItemEvent(eventType, EventUtils.viewEventPayload(buttonView));
            } else {
                // The Debounceable exposes the event type and target view, and its run sends the
                // same event as the direct path.
                mDebouncer.execute(new Debounceable() {
                    public String getEventType() {
                        return eventType;
                    }
                    public View getTarget() {
                        return buttonView;
                    }
                    @Override
                    public void run() {
                        sendItemEvent(eventType, EventUtils.viewEventPayload(buttonView));
                    }
                });
            }
        }
    };

    private View.OnClickListener mHeaderViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (mDebouncer == null) {
                sendItemEvent("ElementSelected", EventUtils.elementSelectedPayload(view));
            } else {
                // Same pattern as the checked listener, with ElementSelected as the type and an
                // element-selected payload.
                mDebouncer.execute(new Debounceable() {
                    public String getEventType() {
                        return "ElementSelected";
                    }
                    public View getTarget() {
                        return view;
                    }
                    @Override
                    public void run() {
                        sendItemEvent("ElementSelected", EventUtils.elementSelectedPayload(view));
                    }
                });
            }
        }
    };

    /**
     * Only the view-aware overload sends an ActionSelected event.
     */
    private ActionSpan.OnActionSpanClickListener mHeaderActionClickListener = new ActionSpan.OnActionSpanClickListener() {
        public void onClick(Action action) {
            // No-op; clicks are handled by the view-aware overload
        }
        @Override
        public void onClick(final View view, final Action action) {
            EventUtils.getViewTag(view);
            if (mDebouncer == null) {
                sendItemEvent("ActionSelected", EventUtils.actionSelectedPayload(action, view));
            } else {
                mDebouncer.execute(new Debounceable() {
                    public String getEventType() {
                        return "ActionSelected";
                    }
                    public View getTarget() {
                        return view;
                    }
                    @Override
                    public void run() {
                        sendItemEvent("ActionSelected", EventUtils.actionSelectedPayload(action, view));
                    }
                });
            }
        }
    };

    private void fixScrollViewOverScroll(View root) {
        // Does nothing without an applier. Recursion stops at a ScrollView, so nested scroll views
        // inside one are not visited.
        if (mState.overscrollApplier == null) {
            return;
        }
        if (root instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) root;
            mState.overscrollApplier.applyOverscroll(scrollView);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                fixScrollViewOverScroll(group.getChildAt(i));
            }
        }
    }

    @VisibleForTesting
    boolean isDeathEventSet;

    private void sendDeviceContext() {
        try {
            // The context counts as empty when the screen is not visible or the token is null or
            // empty.
            boolean isEmpty = !mState.interactiveState.isVisible() || TextUtils.isEmpty(mToken);
            String deviceContext = "{}";
            if (!isEmpty) {
                // Passes the item's ordinal number in both of the last two positions.
                RenderedListStatePayload payload = new RenderedListStatePayload(mToken, null, "GloriaListRenderer-1.0.204466.0", null, null, null, mItem, mItem.getOrdinalNumber(), mItem.getOrdinalNumber());
                deviceContext = payload.toJson().toString();
            }
            // Add and remove use the same header, so a removal targets the context added earlier.
            Header header = new Header("ListRenderer", "renderedListState");
            // When we make the call, check if we are not visible OR we have no (list, item)
            if (isEmpty) {
                mState.simClient.removeDeviceContext(header);
            } else {
                mState.simClient.addDeviceContext(header, deviceContext);
            }
        } catch (JSONException e) {
            Log.wtf(TAG, "Failed to upload device context", e);
        }
    }

    @Override
    protected void ensureEntryAnimation() {
        // Without a builder provider no animator is built, so mAnimatorListener is never attached.
        if (mState.animationBuilderProvider == null) {
            Log.w(TAG, "No entry animation builder.");
        } else {
            Activity activity = mState.activity.get();
            if (activity == null) {
                Log.wtf(TAG, "Activity null!");
                return;
            }
            AnimationBuilder builder = mState.animationBuilderProvider.provideAnimationBuilder(activity);
            int[] headerIds = new int[] { R.id.header, R.id.footer, R.id.left_header, R.id.right_header };
            for (int headerId : headerIds) {
                View header = activity.findViewById(headerId);
                // Only slots with at least one child are animated, so slots left empty by a
                // missing template are skipped.
                if (header != null && header instanceof  ViewGroup && ((ViewGroup) header).getChildCount() > 0) {
                    builder.addHeader(header);
                }
            }
            // The detail container is added as content after all the headers.
            builder.addContent(mDetail);
            Animator animator = builder.build();
            animator.addListener(mAnimatorListener);
            animator.start();
        }
    }

    @Override
    public View getNavigableView(String viewName) {
        // Ignores viewName and returns the first ScrollView under mDetail, or null if there is
        // none.
        return findScrollView(mDetail);
    }

    @Override
    public boolean hasFirstListItem(String viewName) {
        // Always false for this screen, whatever view name is passed.
        return false;
    }
}
