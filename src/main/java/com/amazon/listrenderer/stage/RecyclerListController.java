/*
 * Connects a JSON list-adapter spec to a RecyclerView found in the scene and keeps it in step with
 * a ListDataSource. The Builder turns each entry of the "items" array into a view type equal to
 * its index, and collects header and footer aux controllers, match rules and divider settings; the
 * controller copies these and, in attach, installs an adapter that lays out an optional header,
 * the data items, then an optional footer. On scroll the visible layout positions are converted to
 * data positions and reported to the data source, and when scrolling stops images are preloaded on
 * both sides of the visible window. View events go first to a dispatcher of matchers, then to the
 * aux controller at the event's position, then to the data source. preloadImages reads the data
 * source without a null check, so setDataSource is expected before attach on devices that preload
 * there.
 */
package com.amazon.listrenderer.stage;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.ViewEventHandler;
import com.amazon.gloria.ViewTemplate;
import com.amazon.gloria.property.PropertyException;
import com.amazon.listrenderer.ListItemStateDecorator;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.animations.AnimationBuilder;
import com.amazon.listrenderer.events.ListEventBus;
import com.amazon.listrenderer.events.OnVerticalScrollEvent;
import com.amazon.listrenderer.layoutdelegates.LayoutManagerDelegate;
import com.amazon.listrenderer.v2.ItemSpecMatcher;
import com.amazon.listrenderer.v2.ObjectValueItemSpecMatcher;
import com.amazon.listrenderer.view.DividerItemDecoration;
import com.amazon.listrenderer.viewevent.DeleteItemEventMatcher;
import com.amazon.listrenderer.viewevent.EditItemPropertyEventMatcher;
import com.amazon.listrenderer.viewevent.JavaScriptEventMatcher;
import com.amazon.listrenderer.viewevent.RecyclerVisibleOnScrollViewEventMatcher;
import com.amazon.listrenderer.viewevent.ViewEventDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@code ListController} that registers a {@link RecyclerView} within
 * the scene using its ID and manages the same.
 */
public class RecyclerListController implements ListController {
    private static final String TAG = LogTag.getTagForClass(RecyclerListController.class);
    private static final boolean DEBUG = false;
    private static final int NO_TYPE = -1;
    /**
     * Bytes in one gibibyte (1073741824); attach compares total device memory against it before
     * preloading the first window.
     */
    public static final int SIZE_ONE_GB = 1024 * 1024 * 1024;
    /**
     * Number of items preloaded in each direction when no visible range is known yet.
     */
    private static final int DEFAULT_WINDOW_SIZE = 15;

    /**
     * Parses the list-adapter JSON once; every view type used later is the index of an item spec
     * in the "items" array, so viewTemplates and sceneTemplates share that indexing.
     */
    public static class Builder {
        private final Stage stage;
        private final String recyclerViewId;
        private final String layout;
        private final String label;
        private final List<AuxObjectController> auxObjectControllers = new ArrayList<>();
        private final ViewTemplate[] viewTemplates;
        private final JSONObject[] sceneTemplates;
        private int firstType = NO_TYPE;
        private int lastType = NO_TYPE;
        private int defaultType = NO_TYPE;
        /**
         * Maps each "match" spec's matcher to its spec index; read when typing items in the
         * adapter and by the filter set in setDataSource.
         */
        private final Map<ItemSpecMatcher, Integer> mExpressionMatcherMap = new HashMap<>();
        /**
         * Template name to the index of the first spec that uses it; preloadImages uses it to find
         * a type from an item's data.type.
         */
        private final Map<String, Integer> mTemplateMap = new HashMap<>();
        private boolean hasDivider;
        private String dividerDrawable;
        private int dividerPaddingStart;
        private int dividerPaddingEnd;
        public ListItemStateDecorator listItemStateDecorator;

        /**
         * The keys id, layout and items, and each spec's type and template, are required:
         * getString and getJSONArray throw JSONException when they are missing, and label falls
         * back to an empty string.
         */
        public Builder(Stage stage, JSONObject listAdapter) throws JSONException {
            this.stage = stage;
            recyclerViewId = listAdapter.getString("id");
            layout = listAdapter.getString("layout");
            label = listAdapter.optString("label");
            JSONArray itemSpecs = listAdapter.getJSONArray("items");
            final int itemSpecsCount = itemSpecs.length();
            viewTemplates = new ViewTemplate[itemSpecsCount];
            sceneTemplates = new JSONObject[itemSpecsCount];
            for (int index = 0; index < itemSpecsCount; ++index) {
                JSONObject itemSpec = itemSpecs.getJSONObject(index);
                String type = itemSpec.getString("type");
                String template = itemSpec.getString("template");
                // The scene template is resolved for every spec, match specs included, so a view
                // template can be built from it later when first needed.
                sceneTemplates[index] = stage.stageTemplate.getTemplate(template, stage.selector);
                // When several specs name the same template, the first index is kept.
                if (mTemplateMap.get(template) == null) {
                    mTemplateMap.put(template, index);
                }
                if ("first".equalsIgnoreCase(type)) {
                    viewTemplates[index] = stage.viewFactory.template(sceneTemplates[index]);
                    firstType = index;
                    // The header's aux controller gets position -1 and the footer's gets -2; these
                    // are the values mEventHandler compares with event positions and
                    // onBindViewHolder applies as the holder's position override.
                    auxObjectControllers.add(new AuxObjectController(itemSpec.optString("label",
                            "header"), index, -1));
                } else if ("last".equalsIgnoreCase(type)) {
                    viewTemplates[index] = stage.viewFactory.template(sceneTemplates[index]);
                    lastType = index;
                    auxObjectControllers.add(new AuxObjectController(itemSpec.optString("label",
                            "footer"), index, -2));
                } else if ("match".equalsIgnoreCase(type)) {
                    mExpressionMatcherMap.put(new ObjectValueItemSpecMatcher(itemSpec), index);
                    // no need to create a view template right now. Lazy create as needed.
                } else if ("default".equalsIgnoreCase(type)) {
                    viewTemplates[index] = stage.viewFactory.template(sceneTemplates[index]);
                    defaultType = index;
                } else {
                    // Any other type value aborts the whole build.
                    throw new JSONException("Item spec doesn't contain a valid type field: '" + type + "'");
                }
            }
            JSONObject divider = listAdapter.optJSONObject("divider");
            if (divider != null) {
                hasDivider = true;
                dividerDrawable = divider.optString("resource");
                // Missing padding values evaluate to 0.
                dividerPaddingStart = stage.viewFactory.evalIntegerDimension(divider.optString("paddingStart"), 0);
                dividerPaddingEnd = stage.viewFactory.evalIntegerDimension(divider.optString("paddingEnd"), 0);
            }
        }

        /**
         * Returns this so it can be chained before build().
         */
        public Builder setListItemStateDecorator(ListItemStateDecorator listItemStateDecorator) {
            this.listItemStateDecorator = listItemStateDecorator;
            return this;
        }

        public RecyclerListController build() {
            return new RecyclerListController(this);
        }
    }

    private final Stage mStage;
    private final String mRecyclerViewId;
    private final String mLayout;
    private final String mLabel;
    /**
     * Indexed by spec index; entries for match specs stay null until onCreateViewHolder or
     * preloadImages creates them.
     */
    private ViewTemplate[] mViewTemplates;
    private JSONObject[] mSceneTemplates;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerListScroller mRecyclerListScroller;
    private RecyclerListAdapter mAdapter = new RecyclerListAdapter();
    private DividerItemDecoration mItemDecoration;
    private LayoutManagerDelegate mLayoutHelper;

    private final int mFirstType; /* Type to assign to the first view, NO_TYPE if not present */
    private final int mLastType; /* Type to assign to the last view, NO_TYPE if not present */
    private final int mDefaultType; /* Default type to assign to views, NO_TYPE if not present. */
    private boolean mHasDivider;
    private String mDividerDrawable;
    private int mDividerPaddingStart;
    private int mDividerPaddingEnd;
    private ListDataSource mListDataSource;
    private ListItemStateDecorator mListItemStateDecorator;
    private final ViewEventDispatcher mViewEventDispatcher;
    private final Map<ItemSpecMatcher, Integer> mExpressionMatcherMap;
    private Map<String, Integer> mTemplateMap;

    /**
     * Data-source positions, with the header excluded; -1 means unknown or nothing visible.
     */
    @VisibleForTesting
    int mFirstVisibleItem = -1;
    @VisibleForTesting
    int mLastVisibleItem = -1;

    private int mFirstCompletelyVisibleItem = -1;
    private int mLastCompletelyVisibleItem = -1;

    private OrientationHelper mOrientationHelper;
    private AuxObjectController[] mAuxControllers;

    private ViewEventHandler mEventHandler = new ViewEventHandler() {
        @Override
        public boolean handleEvent(ViewEvent event) {
            /*
             * Dispatch view events to the ViewEventDispatcher first. If they are not handled,
             * the event goes to the aux controller at the event's position, and otherwise
             * to the list data source.
             */
            boolean handled = mViewEventDispatcher.handle(event);
            if (!handled) {
                for (AuxObjectController controller : mAuxControllers) {
                    // Aux controllers carry position -1 or -2, so only events reported at those
                    // positions reach them, and their result is returned without trying the data
                    // source.
                    if (controller.getPosition() == event.getPosition()) {
                        return controller.onEvent(event);
                    }
                }
                if (mListDataSource != null) handled = mListDataSource.onEvent(event);
            }
            return handled;
        }
    };

    private ListDataObserver mObserver = new RecyclerListDataObserver(this);
    /**
     * Header content is always adapter position 0; the footer's position depends on the current
     * item count.
     */
    private AuxObjectController.AuxObjectObserver mAuxObserver = new AuxObjectController.AuxObjectObserver() {
        @Override
        public void onChanged(final int type, JSONObject value) {
            if (type == mFirstType) {
                mAdapter.notifyItemChanged(0);
            } else if (type == mLastType) {
                mAdapter.notifyItemChanged(footerToAdapter());
            }
        }
    };


    /**
     * The builder's arrays and maps are taken by reference, so this controller shares them with
     * the builder.
     */
    RecyclerListController(Builder builder) {
        mStage = builder.stage;
        mRecyclerViewId = builder.recyclerViewId;
        mLayout = builder.layout;
        mLabel = builder.label;
        mViewTemplates = builder.viewTemplates;
        mSceneTemplates = builder.sceneTemplates;
        mFirstType = builder.firstType;
        mLastType = builder.lastType;
        mDefaultType = builder.defaultType;
        mHasDivider = builder.hasDivider;
        mDividerDrawable = builder.dividerDrawable;
        mDividerPaddingStart = builder.dividerPaddingStart;
        mDividerPaddingEnd = builder.dividerPaddingEnd;
        mListItemStateDecorator = builder.listItemStateDecorator;
        mViewEventDispatcher = new ViewEventDispatcher();
        mExpressionMatcherMap = builder.mExpressionMatcherMap;
        mTemplateMap = builder.mTemplateMap;

        // Lets header and footer content changes refresh their rows through mAuxObserver.
        for (AuxObjectController controller : builder.auxObjectControllers) {
            controller.setObjectObserver(mAuxObserver);
        }
        mAuxControllers = builder.auxObjectControllers.toArray(
                new AuxObjectController[builder.auxObjectControllers.size()]);
    }

    /**
     * If the named view is missing or is not a RecyclerView, returns without any setup, leaving
     * mRecyclerView null so addAnimation returns false.
     */
    public void attach(View root) {
        final View recyclerView = mStage.viewFactory.findViewByName(mRecyclerViewId, root);
        if (recyclerView instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) recyclerView;
        } else {
            return;
        }
        mRecyclerView.setAdapter(mAdapter);
        final int scrollOrientation;
        // Any layout other than "vertical", compared case-insensitively, gives horizontal
        // scrolling.
        if ("vertical".equalsIgnoreCase(mLayout)) {
            scrollOrientation = LinearLayoutManager.VERTICAL;
        } else {
            scrollOrientation = LinearLayoutManager.HORIZONTAL;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            Log.w(TAG, "Layout manager must be specified in the template! Setting a LinearLayoutManager");
            // Non-reversed linear layout in the orientation taken from the spec.
            mLinearLayoutManager = new LinearLayoutManager(mRecyclerView.getContext(), scrollOrientation, false);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
        } else if (layoutManager instanceof LinearLayoutManager) {
            mLinearLayoutManager = (LinearLayoutManager) layoutManager;
        } else {
            Log.wtf(TAG, "Layout manager not supported " + layoutManager.toString());
        }

        // Built before the scroller because createRecyclerListScroller reads mOrientationHelper.
        mOrientationHelper = OrientationHelper.createOrientationHelper(mLinearLayoutManager, scrollOrientation);
        mRecyclerListScroller = createRecyclerListScroller();
        // updateReportedPosition reads visible positions through this delegate, so it must be set
        // before the first report further down.
        mLayoutHelper = mStage.mActivityState.layoutManagerDelegateFactory.getLayoutManagerDelegate(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of dy since this listener was added; it is not recomputed from the
            // layout.
            private int scrollY;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateReportedPosition(false);
                // Vertical scroll metrics are posted only for vertical lists on a stage that has a
                // list id.
                if (scrollOrientation == LinearLayoutManager.VERTICAL && mStage.listId != null) {
                    final int extent = recyclerView.computeVerticalScrollExtent();
                    scrollY += dy;
                    final int range = recyclerView.computeVerticalScrollRange();
                    ListEventBus.post(mStage.listId,
                            new OnVerticalScrollEvent(scrollY, extent, range));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, preloads one window after the last visible item and one
                // before the first. With items 10 to 14 visible the window is 5, loading 15 to 19
                // forward and 9 down to 5 backward. With no known range the window is 15: forward
                // starts at 0, and backward starts at -2, which preloadImages skips entirely.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int windowSize;
                    if (mFirstVisibleItem == -1 || mLastVisibleItem == -1) {
                        windowSize = DEFAULT_WINDOW_SIZE;
                    } else {
                        windowSize = mLastVisibleItem - mFirstVisibleItem + 1;
                    }
                    preloadImages(mLastVisibleItem + 1, windowSize, 1);
                    preloadImages(mFirstVisibleItem - 1, windowSize, -1);
                }
            }
        });
        // Routes view events raised inside this RecyclerView to mEventHandler.
        ViewEvent.setViewEventHandler(mRecyclerView, mEventHandler);

        // Forced so the data source receives the initial range even when it equals the -1
        // defaults.
        updateReportedPosition(true);
        if (mHasDivider) {
            mItemDecoration = new DividerItemDecoration();
            mItemDecoration.configure(
                    root.getContext(),
                    "on",
                    scrollOrientation == LinearLayoutManager.HORIZONTAL,
                    mDividerPaddingStart,
                    mDividerPaddingEnd
            );
            mRecyclerView.addItemDecoration(mItemDecoration);

        }
        mViewEventDispatcher.addMatcher(new RecyclerVisibleOnScrollViewEventMatcher(mStage, root, mLayoutHelper));
        mViewEventDispatcher.addMatcher(new DeleteItemEventMatcher(mStage.itemTransactionManager));
        mViewEventDispatcher.addMatcher(new EditItemPropertyEventMatcher(mStage.itemTransactionManager));
        mViewEventDispatcher.addMatcher(new JavaScriptEventMatcher(mStage.mActivityState));

        ActivityManager.MemoryInfo memoryInfo = mStage.mActivityState.memoryInfo;
        // The first window is preloaded only when memory info is present and total memory exceeds
        // one GiB.
        if (memoryInfo != null && memoryInfo.totalMem > SIZE_ONE_GB) {
            preloadImages(0, DEFAULT_WINDOW_SIZE, 1);
        }
    }

    /**
     * Overridable; attach calls it only after mRecyclerView, mLinearLayoutManager and
     * mOrientationHelper are set.
     */
    protected RecyclerListScroller createRecyclerListScroller() {
        return new RecyclerListScroller(mRecyclerView, mLinearLayoutManager, mOrientationHelper,
                mStage.scrollConfigProvider);
    }

    /**
     * Visits numItems positions starting at begin and moving by step (1 forward, -1 backward).
     * Negative positions are skipped but still count, so begin -2 with step -1 loads nothing; null
     * items are skipped too. Each item's type comes from its data.type looked up in mTemplateMap,
     * falling back to the default type.
     */
    public void preloadImages(int begin, int numItems, int step) {
        Log.d(TAG, String.format("preloading %d %d %d", begin, numItems, step));
        for (int i = 0; i < numItems; i++) {
            if (begin < 0) {
                begin += step;
                continue;
            }
            JSONObject item = mListDataSource.getItem(begin);
            begin += step;
            if (item == null) continue;
            int itemType;
            try {
                String templateName = item.getJSONObject("data").getString("type");
                // A missing name makes get return null, and unboxing that into int throws
                // NullPointerException, which the catch below turns into the default type.
                itemType = mTemplateMap.get(templateName);
            } catch (NullPointerException | JSONException e) {
                // View is not being tagged or is not being placed in the item type map
                itemType = mDefaultType;
            }
            // With no default spec and no known template name there is no template to scan with.
            if (NO_TYPE == itemType) continue;
            try {
                // Built lazily in the same way as onCreateViewHolder, so whichever runs first
                // creates the template.
                if (mViewTemplates[itemType] == null) {
                    mViewTemplates[itemType] = mStage.viewFactory.template(mSceneTemplates[itemType]);
                }
                mViewTemplates[itemType].scanExtras(item, mStage.listener);
            } catch (PropertyException e) {
                Log.w(TAG, "No url available when preloading. Skipping preloading step.", e);
            } catch (JSONException e) {
                Log.w(TAG, "Malformed JSON in view template when preloading.", e);
            }
        }
    }

    @Override
    public ObjectController[] getAuxControllers() {
        return mAuxControllers;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    /**
     * Without a default spec an item matching no match rule would have no view type, so the filter
     * keeps only items whose data some matcher accepts.
     */
    @Override
    public void setDataSource(ListDataSource collectionDataSource) {
        mListDataSource = collectionDataSource;
        mListDataSource.setObserver(mObserver);
        if (mDefaultType == NO_TYPE) {
            mListDataSource.setFilter(new ListDataSource.FilterPredicate() {
                @Override
                public boolean shouldKeep(JSONObject object) {
                    boolean acceptItem = false;
                    for (ItemSpecMatcher matcher : mExpressionMatcherMap.keySet()) {
                        if (matcher.isMatch(object.opt("data"))) {
                            acceptItem = true;
                            break;
                        }
                    }
                    return acceptItem;
                }
            });
        }
    }

    public boolean hasHeader() {
        return mFirstType != NO_TYPE;
    }

    public boolean hasFooter() {
        return mLastType != NO_TYPE;
    }

    public LinearLayoutManager getLayoutManager() {
        return mLinearLayoutManager;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    RecyclerListAdapter getAdapter() {
        return mAdapter;
    }

    RecyclerListScroller getRecyclerListScroller() {
        return mRecyclerListScroller;
    }

    ListDataSource getListDataSource() {
        return mListDataSource;
    }

    String getListId() {
        return mStage.listId;
    }

    public boolean addAnimation(AnimationBuilder animation) {
        if (mRecyclerView == null) {
            return false;
        }
        animation.addRecyclerView(mRecyclerView);
        return true;
    }

    /**
     * Adapter positions are laid out as the optional header, then the data items, then the
     * optional footer.
     */
    @VisibleForTesting
    class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListViewHolder> {
        /**
         * Key written into every bound item, holding the data item count.
         */
        private String TOTAL_ITEM_COUNT = "totalItemCount";

        /**
         * For example, 10 data items with both header and footer give 12 rows.
         */
        @Override
        public int getItemCount() {
            int count = dataSourceItemCount();
            if (hasHeader()) {
                ++count;
            }
            if (hasFooter()) {
                ++count;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // With a header, position 0 maps to data -1 and takes the header type; with 10 items,
            // position 11 maps to data 10 and takes the footer type. Without a header dataPos is
            // never negative.
            int dataPos = adapterToData(position);
            final int type;
            if (dataPos < 0) {
                // either there's no header, or it's at 0.
                type = mFirstType;
            } else if (dataPos >= dataSourceItemCount()) {
                // either there's no footer, or it's at getItemCount() - 1.
                type = mLastType;
            } else {
                JSONObject object = mListDataSource.getItem(dataPos);
                type = getViewTypeByJSONObject(mDefaultType, object);
            }
            return type;
        }

        /**
         * Based on JSONObject, return the corresponding viewType
         */
        private int getViewTypeByJSONObject(int type, JSONObject object) {
            boolean hasMatchedType = false;
            if (object != null) {
                final Object data = object.opt("data");
                final Iterator<ItemSpecMatcher> iterator = mExpressionMatcherMap.keySet().iterator();
                ItemSpecMatcher matcher;
                while (!hasMatchedType && iterator.hasNext()) {
                    matcher = iterator.next();
                    if (matcher.isMatch(data)) {
                        hasMatchedType = true;
                        type = mExpressionMatcherMap.get(matcher);
                    }
                }
                if (!hasMatchedType) {
                    type = mDefaultType;
                }
            } else {
                type = mDefaultType;
            }
            return type;
        }

        /**
         * Populate the template structure associated with the given viewType into a View.
         */
        @Override
        public RecyclerListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            final Context context = parent.getContext();
            if (viewType == NO_TYPE) {
                view = new View(context);
            } else {
                try {
                    // instantiate the template handler if it is not done yet for this item type
                    if (mViewTemplates[viewType] == null) {
                        mViewTemplates[viewType] = mStage.viewFactory.template(mSceneTemplates[viewType]);
                    }
                    view = mViewTemplates[viewType].create(parent.getContext(), mStage.listener);
                } catch (JSONException ex) {
                    Log.w(TAG, "Exception thrown in template creation ", ex);
                    view = new View(context);
                }
            }
            return new RecyclerListViewHolder(view, mListItemStateDecorator);
        }

        /**
         * Use the ViewTemplate associated with the given viewType to populate the viewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerListViewHolder holder, int position) {
            // Nothing is bound until a data source is set.
            if (mListDataSource == null)  return;
            JSONObject data = null;
            int viewType = getItemViewType(position);
            // Header and footer rows are recognised by their view type, bound from their aux
            // controller, given position -1 or -2, and skip the state update below.
            for (AuxObjectController controller : mAuxControllers) {
                if (viewType == controller.getType()) {
                    data = controller.getItem();
                    data = insertTotalItemCount(data);
                    if (data != null) {
                        mViewTemplates[viewType].bind(holder.itemView, data, mStage.listener);
                    }
                    holder.setPositionOverride(controller.getPosition());
                    return;
                }
            }
            // With a header, the holder subtracts 1 so its reported position is a data position.
            holder.setPositionOffset(hasHeader() ? 1 : 0);
            int dataPos = adapterToData(position);
            data = mListDataSource.getItem(dataPos);
            data = insertTotalItemCount(data);
            // A null item keeps its row but hides it; visibility is reset to VISIBLE otherwise
            // because holders are recycled.
            if (data == null) {
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                mViewTemplates[viewType].bind(holder.itemView, data, mStage.listener);
            }
            // The data source's per-item state is applied to the holder.
            int state = mListDataSource.getState(dataPos);
            holder.setState(state);
        }

        @VisibleForTesting
        JSONObject insertTotalItemCount(JSONObject data) {
            if (data != null) {
                try {
                    data.put(TOTAL_ITEM_COUNT, dataSourceItemCount());
                } catch (JSONException e) {
                    Log.wtf(TAG, "Json exception while inserting total item count");
                }
            }
            return data;
        }
    }

    /**
     * Adapter to data position: with a header, adapter 3 is data 2 and adapter 0 becomes -1.
     */
    private int adapterToData(int pos) {
        if (hasHeader()) {
            --pos;
        }
        return pos;
    }

    /**
     * Inverse of adapterToData.
     */
    int dataToAdapter(int pos) {
        if (hasHeader()) {
            ++pos;
        }
        return pos;
    }

    /**
     * 0 while no data source is set.
     */
    public int dataSourceItemCount() {
        return mListDataSource != null ? mListDataSource.getItemCount() : 0;
    }

    /**
     * Adapter position of the footer: 10 items with a header give 11, the last row.
     */
    int footerToAdapter() {
        int pos = dataSourceItemCount();
        if (hasHeader()) {
            ++pos;
        }
        return pos;
    }

    /**
     * Converts the layout's adapter positions into data positions limited to [0, numItems). With a
     * header, 5 items and a footer, and rows 0 to 6 visible, the first becomes 0 and the last 4.
     * If only the header is visible the first clamps to 0 and the last to -1, so the inverted
     * range is reported as all -1. An inverted completely-visible range alone becomes -1, -1.
     */
    private void updateReportedPosition(boolean force) {
        if (mListDataSource != null) {
            final int numItems = mListDataSource.getItemCount();
            if (numItems > 0) {
                int firstVisible = floorPos(mLayoutHelper.findFirstVisibleItemPosition(),
                        numItems);
                int lastVisible = ceilPos(mLayoutHelper.findLastVisibleItemPosition(), numItems);
                if (firstVisible <= lastVisible) {
                    int firstCompletelyVisible = floorPos(mLayoutHelper.findFirstCompletelyVisibleItemPosition(),
                            numItems);
                    int lastCompletelyVisible = ceilPos(mLayoutHelper.findLastCompletelyVisibleItemPosition(),
                            numItems);
                    if (firstCompletelyVisible > lastCompletelyVisible) {
                        firstCompletelyVisible = -1;
                        lastCompletelyVisible = -1;
                    }
                    updateReportedPositionInternal(firstVisible, lastVisible, firstCompletelyVisible,
                            lastCompletelyVisible, force);
                    return;
                }
            }
            // if the list is empty or if the item positions are unrecognized
            updateReportedPositionInternal(-1, -1, -1, -1, force);
        }
    }

    /**
     * Always stores the new range, but tells the data source only when a value changed or force is
     * set; callers ensure mListDataSource is non-null.
     */
    private void updateReportedPositionInternal(int firstVisibleItem, int lastVisibleItem,
                                                int firstCompletelyVisibleItem, int lastCompletelyVisibleItem,
                                                boolean force) {
        boolean changed = force
                || firstVisibleItem != mFirstVisibleItem || lastVisibleItem != mLastVisibleItem
                || firstCompletelyVisibleItem != mFirstCompletelyVisibleItem
                || lastCompletelyVisibleItem != mLastCompletelyVisibleItem;

        mFirstVisibleItem = firstVisibleItem;
        mLastVisibleItem = lastVisibleItem;
        mFirstCompletelyVisibleItem = firstCompletelyVisibleItem;
        mLastCompletelyVisibleItem = lastCompletelyVisibleItem;

        if (changed) {
            mListDataSource.setVisibleRange(mFirstVisibleItem, mLastVisibleItem,
                    mFirstCompletelyVisibleItem, mLastCompletelyVisibleItem);
        }
    }

    /**
     * Lower bound for a visible range: a header row becomes data item 0, and a position past the
     * data (the footer when there is no header) gives -1.
     */
    private int floorPos(int pos, int numItems) {
        if (pos == -1 || numItems == 0) return -1;
        if (hasHeader()) {
            --pos;
        }
        if (pos < 0) {
            ++pos;
        }
        return pos < numItems ? pos : -1;
    }

    /**
     * Upper bound for a visible range: a footer row becomes the last data item, and a position
     * still below 0 (the header) gives -1.
     */
    private int ceilPos(int pos, int numItems) {
        if (pos == -1 || numItems == 0) return -1;
        if (hasHeader()) {
            --pos;
        }
        if (pos >= numItems) {
            --pos;
        }
        return pos >= 0 ? pos : -1;
    }
}
