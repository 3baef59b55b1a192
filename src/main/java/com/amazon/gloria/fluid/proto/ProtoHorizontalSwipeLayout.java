/*
 * Inflates a horizontal swipe row and, on each bind, builds a swipe action from template colors,
 * an icon and an intent, then attaches swipe handling to a RecyclerView found in the hosting
 * Activity. init creates the properties and stores the Context, so bind relies on init having run
 * first. The intent is stored as the row's tag; when the swipe action fires, SwipeActionListener
 * sends a "swipe" view event carrying that tag. Setup runs once per RecyclerView id, tracked in
 * mSwipeUtilityMap, so the action built during the first successful bind for that id is the one
 * that stays attached.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.R;
import amazon.fluid.widget.AlexaHorizontalSwipeUtility;
import amazon.fluid.widget.AlexaSwipeListener;
import amazon.fluid.widget.HorizontalSwipeLayout;
import amazon.fluid.widget.SwipeAction;
import amazon.fluid.widget.SwipeStrategy;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.gloria.property.AndroidIntentProperty;
import com.amazon.gloria.property.ColorProperty;
import com.amazon.gloria.property.ResourceIdProperty;
import com.amazon.gloria.property.ViewRefProperty;
import com.amazon.gloria.proto.ProtoFrameLayout;
import com.amazon.gloria.resources.Ids;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoHorizontalSwipeLayout extends ProtoFrameLayout {
    private static final String EVENT_SWIPE = "swipe";

    public static final String TYPE = "HorizontalSwipeLayout";
    public static final Class<? extends View> VIEW_CLASS = HorizontalSwipeLayout.class;


    private ColorProperty mBackgroundColor;
    private ColorProperty mTextColor;
    private ResourceIdProperty mImageResource;
    private ViewRefProperty mRecyclerView;
    private AndroidIntentProperty mOnAction;

    /**
     * Entries are only ever added, so each RecyclerView id is set up at most once for the life of
     * this proto instance.
     */
    private Map<Integer, RecyclerView> mSwipeUtilityMap = new HashMap<>();
    /**
     * Taken from init. It supplies the theme and resources for the icon, and it is used for the
     * Activity lookup in bind.
     */
    private Context mContext;

    public static final String PROPERTY_ON_ACTION = "onAction";

    public ProtoHorizontalSwipeLayout(JSONObject template, Ids ids, IAttributes attributes) throws JSONException {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mBackgroundColor = ColorProperty.create(mTemplate, "background_color");
        mTextColor = ColorProperty.create(mTemplate, "textColor");
        mRecyclerView = ViewRefProperty.create(mTemplate, "recyclerView", mIds);
        mImageResource = ResourceIdProperty.create(mTemplate, "imageResource");
        mContext = context;
        mOnAction = AndroidIntentProperty.create(mTemplate, PROPERTY_ON_ACTION);
    }

    @Override
    public HorizontalSwipeLayout inflate(Context context) {
        HorizontalSwipeLayout view;
        // With a layout resource, the row is inflated against a dummy parent with attachToRoot
        // false, so layout params resolve without attaching the view. Otherwise it is built from
        // the style and the proto's children.
        if (mLayoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup parent = ensureDummyParent(context);
            // The cast requires the layout's root element to be a HorizontalSwipeLayout.
            view = (HorizontalSwipeLayout) inflater.inflate(mLayoutResId, parent, false);
        } else {
            view = new HorizontalSwipeLayout(context, null, mStyleResId);
            createChildrenFromProto(context, view);
        }

        return view;
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        // Remove a swipe action view that is already attached before binding.
        View swipeActionView = view.findViewById(R.id.f_swipe_action_end);
        // The cast assumes every bound view is a ViewGroup, which holds for views produced by
        // inflate.
        if (swipeActionView != null) {
            ((ViewGroup) view).removeView(swipeActionView);
        }

        super.bind(view, data, listener);

        SwipeAction swipeAction = new SwipeAction();

        if (ready(mBackgroundColor, data)) {
            swipeAction.setBackgroundColor(mBackgroundColor.get(data, mAttributes));
        }

        if (ready(mTextColor, data)) {
            swipeAction.setTextColor(mTextColor.get(data, mAttributes));
        }

        if (ready(mImageResource, data)) {
            int id = mImageResource.get(data, mAttributes);

            // getDrawable throws Resources.NotFoundException when the resolved id does not name a
            // drawable.
            Drawable icon = mContext.getApplicationContext().getResources().getDrawable(id, mContext.getTheme());
            swipeAction.setIcon(icon);
        }
        if (ready(mOnAction, data)) {
            AndroidIntent intent = mOnAction.get(data, mAttributes);
            // This replaces any earlier tag on the row. SwipeActionListener later sends this tag
            // as the event data.
            view.setTag(intent);
        }

        // With a non-Activity context, no RecyclerView lookup or swipe setup happens, even when
        // the property is present.
        if (ready(mRecyclerView, data) && mContext instanceof Activity) {

            Activity activity = (Activity) mContext;
            // The id is resolved from the attributes alone, without the row data, so every row
            // bound by this proto targets the same list.
            Integer id = mRecyclerView.get(mAttributes);

            RecyclerView cachedRecyclerView = mSwipeUtilityMap.get(id);
            // For example, when ten rows are bound with the same recyclerView id, only the first
            // bind that finds the RecyclerView performs setup. The swipe actions built for the
            // other nine rows are discarded.
            if (cachedRecyclerView == null) {
                View registeredView = activity.findViewById(id);
                // If no view with that id exists or it is not a RecyclerView, nothing is cached,
                // so the next bind tries again.
                if (registeredView instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) registeredView;
                    AlexaHorizontalSwipeUtility horizontalSwipeUtility = new AlexaHorizontalSwipeUtility();
                    swipeAction.setSwipeActionListener(new SwipeActionListener());

                    SwipeStrategy swipeStrategy = new SwipeStrategy();
                    swipeStrategy.addAction(swipeAction);

                    // Both progress callbacks are empty, so only the swipe action itself produces
                    // an event.
                    horizontalSwipeUtility.setSwipeProgressListener(mContext, new AlexaSwipeListener.AlexaSwipeProgressListener() {
                        @Override
                        public void onProgress(View viewHolder, float dX) { }

                        @Override
                        public void onUp(View viewHolder, float dX) {  }

                    }).setup(recyclerView, null, swipeStrategy);
                    mSwipeUtilityMap.put(id, recyclerView);
                }
            }

        }
    }

    /**
     * Static, so it holds no reference to the proto. It only reads the tag of the view it is
     * given.
     */
    private static class SwipeActionListener implements SwipeAction.SwipeActionListener {
        @Override
        public void onAction(View view) {
            ViewEvent.obtain(view, EVENT_SWIPE)
                    .setData(view.getTag())
                    .send();
        }

    }
}
