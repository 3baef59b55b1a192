/*
 * Drives the activity that shows a list. onCreate inflates the root layout and stores it weakly in
 * the shared ActivityState. For a valid parse it readies the ListPresenter with the payload and
 * binds the list service. Whenever a list template exists, updateViews builds the recycler view
 * and the header, footer and side containers. ActivityState carries the activity, parse result,
 * template and factories between these steps. The ListPresenter receives every user event,
 * visible-range change and lifecycle notice. setupUserExperience runs before updateViews, so the
 * factory listener and first item index exist when views are inflated and scrolled.
 */
package com.amazon.listrenderer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.amazon.alexa.pojo.listrenderer.directive.RenderListPayload;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.gloria.markup.Action;
import com.amazon.gloria.markup.ActionSpan;
import com.amazon.listrenderer.animations.AnimationBuilder;
import com.amazon.listrenderer.error.Error;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.packaging.RecyclerViewPackage;
import com.amazon.listrenderer.packaging.TemplatePackager;
import com.amazon.listrenderer.parsers.ParseResult;
import com.amazon.listrenderer.services.ListService;
import com.amazon.listrenderer.speech.EventUtils;
import com.amazon.listrenderer.view.DetailViewFactoryListener;
import com.amazon.listrenderer.view.OnVisibleItemRangeChangeListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * A tool to control an activity which presents a list to the user.
 */
public class RenderListActivityController extends RenderActivityController {

    private static final String TAG = LogTag.getTagForClass(RenderListActivityController.class);

    /**
     * Denotes the name for the metric that counts the number of elements in a list.
     */
    private static final String METRIC_NAME_LIST_ELEMENT_COUNT = "list_element_count";

    /**
     * Owns the list item collection passed in the constructor and receives every item event, range
     * change and lifecycle notice sent from this controller.
     */
    private final ListPresenter mListPresenter;

    /**
     * Built in setupUserExperience and handed to each packaged header, footer and side template so
     * their taps, actions and checkboxes reach the presenter.
     */
    private DetailViewFactoryListener mFactoryListener;

    /**
     * Set by inflateViewHierarchy, so it is null before updateViews runs and also when the
     * template yields no recycler package; most readers check it first.
     */
    private RecyclerViewPackage mRecyclerPackage;

    private ParseResult<RenderListPayload> mParseResult;

    private int mTotalItems;
    /**
     * Zero-based position to scroll to, taken from the first delivered item's ordinal minus one
     * and clamped at zero.
     */
    private int mFirstItemIndex;

    /**
     * Records whether onCreate bound the list service, so onDestroy unbinds only a connection that
     * exists.
     */
    private boolean mServiceIsBound;

    /**
     * A header tap is forwarded to the presenter as an "ElementSelected" event whose payload is
     * built from the tapped view.
     */
    private View.OnClickListener headerViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mListPresenter.sendItemEvent(v, "ElementSelected",
                    EventUtils.elementSelectedPayload(v));
        }
    };

    /**
     * Only the view-aware overload forwards anything; it sends "ActionSelected" with a payload
     * built from the action and view, while the single-argument overload does nothing.
     */
    private ActionSpan.OnActionSpanClickListener headerActionClickListener = new ActionSpan.OnActionSpanClickListener() {

        public void onClick(Action action) {
        }

        @Override
        public void onClick(View view, Action action) {
            mListPresenter.sendItemEvent(view, "ActionSelected",
                    EventUtils.actionSelectedPayload(action, view));
        }
    };

    /**
     * Turns a checkbox toggle into a "Checked" or "Unchecked" item event with an empty JSON
     * payload.
     */
    private CompoundButton.OnCheckedChangeListener mCompoundButtonCheckedListener =
            new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String name = isChecked
                            ? "Checked"
                            : "Unchecked";

                    mListPresenter.sendItemEvent(buttonView, name, new JSONObject());
                }
            };

    /**
     * The connection callbacks only log; with BIND_AUTO_CREATE, the binding itself keeps the list
     * service created until it is unbound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "Service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "Service disconnected unexpectedly");
        }
    };

    /**
     * The presenter and the shared state get the same new collection, so anything reading
     * activityState.itemCollection sees the items the presenter fills in.
     */
    public RenderListActivityController(ActivityState activityState) {
        super(activityState);

        ListItemCollection collection = new ListItemCollection();
        mListPresenter = new ListPresenter(activityState, collection, mHandler);
        activityState.itemCollection = collection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A directive initializer stored this parse result in the shared state before this
        // controller runs.
        mParseResult = mState.directiveParseResult;

        // Create basic view hierarchy.
        Activity activity = mState.activity.get();
        if (activity == null) {
            Error.postStartupFailure(TAG, "Null activity when initializing Render List controller");
        }
        // The layout is inflated without a parent, then attached as the content view; the state
        // holds it only through a weak reference.
        ViewGroup root = (ViewGroup) View.inflate(activity, R.layout.activity_gloria, null);
        mState.root = new WeakReference<>(root);
        activity.setContentView(root);

        // An invalid directive still gets the bare layout, but no presenter setup and no service
        // binding.
        if (mParseResult.isValid()) {
            setupUserExperience();

            // Checked after setupUserExperience has passed the payload to the presenter, so
            // readiness reflects the rendered list.
            if (mListPresenter.isReady()) {
                // The service stays bound until onDestroy unbinds it.
                activity.bindService(new Intent(activity, ListService.class),
                                     serviceConnection,
                                     Context.BIND_AUTO_CREATE);
                mServiceIsBound = true;
            }
        }

        // Views are built whenever a template exists, whatever the parse result was.
        if (mState.listTemplate != null) {
            updateViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The initializing directive is acknowledged on every resume, not only the first.
        mState.simClient.acknowledgeDirective(mState.initializingDirective);

        if (mRecyclerPackage == null) {
            Log.e(TAG, "mRecyclerPackage is null");
        } else {
            // Clears the touch-scroll flag on every resume.
            mRecyclerPackage.resetScrolledByTouch();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = mState.activity.get();
        if (activity == null) {
            Log.wtf(TAG, "Activity null");
        } else {
            // The presenter is told of an activity finish on every pause, since pause is where the
            // lifecycle reaches it.
            mListPresenter.reportActivityFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is released before the service is unbound.
        mListPresenter.release();
        if (mServiceIsBound) {
            Activity activity = mState.activity.get();
            if (activity == null) {
                Log.wtf(TAG, "Activity null");
            } else {
                activity.unbindService(serviceConnection);
                // The flag is cleared only after a successful unbind.
                mServiceIsBound = false;
            }
        }
    }

    /**
     * Runs only for a valid parse. It creates the view factory listener and records the total item
     * count as a metric. It sets the presenter up with the list token and template, hands it the
     * payload, and then derives mFirstItemIndex.
     */
    private void setupUserExperience() {
        mFactoryListener = new DetailViewFactoryListener(mState.imageLoader,
                headerViewClickListener, headerActionClickListener);
        mFactoryListener.setCheckedChangeListener(mCompoundButtonCheckedListener);

        RenderListPayload listPayload = mParseResult.getPayload();
        String listToken = mParseResult.getPayload().getListToken();
        Activity activity = mState.activity.get();
        if (activity == null) {
            Log.wtf(TAG, "Activity null");
        } else {
            mTotalItems = listPayload.getTotalNumberOfItems();
            mState.metricsManager.recordValue(activity.getApplicationContext(), METRIC_NAME_LIST_ELEMENT_COUNT,
                    listPayload.getTotalNumberOfItems());

            mState.metricsManager.recordValue(activity.getApplicationContext(), METRIC_NAME_LIST_ELEMENT_COUNT,
                    mTotalItems);

            List<ListRendererListItem> renderListItems = listPayload.getListPage().getListItems();
            // An empty page gives 0, which the clamp below keeps at index 0.
            int firstOrdinalNumber = renderListItems.size() > 0
                    ? renderListItems.get(0).getOrdinalNumber()
                    : 0;

            // The presenter gets the shared state, token and template before it receives the
            // payload on the next line.
            initUserExperience(listToken);
            mListPresenter.onRenderList(mParseResult.getPayload());
            // Worked example: a first ordinal of 11 gives index 10, and an ordinal of 0 gives
            // max(-1, 0) = 0.
            mFirstItemIndex = Math.max(firstOrdinalNumber - 1, 0);
        }
    }

    private void initUserExperience(String listToken) {
        mListPresenter.setUp(mState, listToken, mState.listTemplate);
    }

    /**
     * Inflates the template into views, gives the presenter the item templates, wires
     * visible-range callbacks and scrolls to the first delivered item; a trace section opens when
     * tracing is on.
     */
    private void updateViews() {
        if (MetricsManager.TRACE) {
            Trace.beginSection("updateViews");
        }

        // Collect headers, footers and the root body.
        JSONObject source = mState.listTemplate.getPayload();
        int version = mState.listTemplate.getVersion();
        // This call assigns mRecyclerPackage, which the checks below depend on.
        inflateViewHierarchy(source, version);
        if (mRecyclerPackage != null) {
            Activity activity = mState.activity.get();
            if (activity == null) {
                Error.postStartupFailure(TAG, "Null activity when updating views in Render List controller");
            }
            // The presenter receives the regular, first-item and last-item templates taken from
            // the package.
            mListPresenter.updateTemplate(activity,
                    mRecyclerPackage.getListItemTemplate(),
                    mRecyclerPackage.getFirstListItemTemplate(),
                    mRecyclerPackage.getLastListItemTemplate());
        }
        if (mRecyclerPackage != null) {
            // Each visible-range change drives the presenter with the new range, and
            // top-visibility changes go to the base controller's topVisibilityChanged.
            mRecyclerPackage.addOnVisibleItemRangeChangeListener(new OnVisibleItemRangeChangeListener() {
                @Override
                public void onItemRangeChanged(ItemRange previousRange, ItemRange currentRange,
                        int changeIteration) {
                    mListPresenter.onItemRangeChanged(currentRange);
                }

                @Override
                public void onTopVisibleChanged(boolean isTopVisible) {
                    topVisibilityChanged(isTopVisible);
                }
            });
            // The index is never negative because of the clamp in setupUserExperience, so the
            // package scrolls to index 0 unless a later first ordinal was delivered.
            if (mFirstItemIndex >= 0) {
                mRecyclerPackage.scrollTo(mFirstItemIndex);
            }
        }
    }

    /**
     * Builds the recycler package inside top_frame from the template body and hands it to the
     * presenter. It packages the header, footer and two side sections into their containers, then
     * sets the header divider policy from the list orientation.
     */
    private void inflateViewHierarchy(JSONObject body, int version) {
        Activity activity = mState.activity.get();
        if (activity == null) {
            Error.postStartupFailure(TAG, "Null activity when inflating view hierarchy");
        }
        FrameLayout root = (FrameLayout) activity.findViewById(R.id.top_frame);
        mRecyclerPackage = RecyclerViewPackage.create(root, mState.layoutProvider, body,
                                                      mState.viewFactory, mState.overscrollApplier,
                                                      version, mState.scrollConfigProvider,
                                                      mState.nexusWrapper,
                                                      mState.layoutManagerDelegateFactory);

        mListPresenter.setRecyclerViewPackage(mRecyclerPackage);
        if (mRecyclerPackage == null) {
            Error.postStartupFailure(TAG, "Invalid template found when inflating view hierarchy");
        }

        TemplatePackager packager = new TemplatePackager(mState);

        // Each section is read from the body by its key and packaged into the matching container
        // with the shared factory listener.
        packager.packageTemplate(R.id.header, body.optJSONObject("header"),
                mFactoryListener);

        packager.packageTemplate(R.id.footer, body.optJSONObject("footer"),
                mFactoryListener);

        packager.packageTemplate(R.id.left_header, body.optJSONObject("left_header"),
                mFactoryListener);

        packager.packageTemplate(R.id.right_header,
                body.optJSONObject("right_header"),
                mFactoryListener);

        ViewGroup headerView = (ViewGroup) activity.findViewById(R.id.header);
        setHeaderDividerPolicy(headerView, body, mRecyclerPackage.isHorizontal());
    }

    /**
     * Returns without animating when no builder provider is set. Only header containers that are
     * view groups with at least one child join the animation, so empty containers are left out.
     * The recycler view is added when a package exists.
     */
    @Override
    protected void ensureEntryAnimation() {
        if (mState.animationBuilderProvider == null) {
            Log.w(TAG, "No entry animation builder.");
            return;
        }

        Activity activity = mState.activity.get();
        if (activity == null) {
            Log.wtf(TAG, "Activity null");
        } else {
            AnimationBuilder builder = mState.animationBuilderProvider.provideAnimationBuilder(activity);
            final int[] headers = {R.id.header, R.id.footer, R.id.left_header, R.id.right_header};
            for (int headerId : headers) {
                View header = activity.findViewById(headerId);
                if (header != null && header instanceof ViewGroup) {
                    ViewGroup headerGroup = (ViewGroup) header;
                    if (headerGroup.getChildCount() > 0) {
                        builder.addHeader(header);
                    }
                }
            }

            if (mRecyclerPackage != null) {
                builder.addRecyclerView(mRecyclerPackage.getRecyclerView());
            }
            Animator animation = builder.build();
            if (mRecyclerPackage != null) {
                // While the entry animation runs, the recycler view is invalidated on each
                // animation frame: the runnable reposts itself through postOnAnimation until
                // onAnimationEnd clears mIsRunning.
                animation.addListener(new AnimatorListenerAdapter() {
                    private boolean mIsRunning;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        mIsRunning = true;
                        Runnable invalidateRunnable = new Runnable() {
                            public void run() {
                                if (mIsRunning) {
                                    mRecyclerPackage.getRecyclerView().invalidate();
                                    mRecyclerPackage.getRecyclerView().postOnAnimation(this);
                                }
                            }
                        };
                        invalidateRunnable.run();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIsRunning = false;
                    }
                });
            }
            // The base controller's listener is added after the redraw listener, and the animation
            // starts immediately.
            animation.addListener(mAnimatorListener);
            animation.start();
        }
    }

    @Override
    public View getNavigableView(String listId) {
        // The list id is ignored; this screen has one navigable view, the recycler view, and none
        // until the package exists.
        return mRecyclerPackage == null
                ? null
                : mRecyclerPackage.getRecyclerView();
    }

    @Override
    public boolean hasFirstListItem(String listId) {
        // The list id is ignored and the answer comes from the presenter's items.
        return mListPresenter.hasFirstListItem();
    }

    @Override
    public void onLayoutCompleteChanged(boolean isLayoutComplete) {
        super.onLayoutCompleteChanged(isLayoutComplete);
        // The base controller is notified first, then the recycler package.
        mRecyclerPackage.onLayoutCompleteChanged();
    }
}
