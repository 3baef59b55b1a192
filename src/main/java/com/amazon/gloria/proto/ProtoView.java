/*
 * Forms the base of the template tree that builds and binds views. init reads the template once:
 * it resolves the id, name, layout and style, and creates a property object per key. create builds
 * the view, either by inflating the layout or by constructing the view class with child views, and
 * attach then sets ids and names and adds layout managers down the tree. bind applies every
 * property that is ready for the data and recurses into children matched by id or position. init
 * must run before create and bind; bind can repeat on the same view with new data.
 */
package com.amazon.gloria.proto;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.amazon.gloria.R;
import com.amazon.gloria.Script;
import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.gloria.property.AndroidIntentProperty;
import com.amazon.gloria.property.BooleanProperty;
import com.amazon.gloria.property.DrawableProperty;
import com.amazon.gloria.property.Evaluate;
import com.amazon.gloria.property.FloatProperty;
import com.amazon.gloria.property.IntegerDimensionProperty;
import com.amazon.gloria.property.StringProperty;
import com.amazon.gloria.resources.Attributes;
import com.amazon.gloria.resources.Ids;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template node for a View. Template keys:
 * <ul>
 * <li>"id": a name registered with the factory or an id reference ("@Gloria.id.header"); "name"
 * names the view for findViewByName and ViewEvents (default: the id's name);</li>
 * <li>"layout": a registered layout name or a layout reference, inflated instead of creating the
 * view class; "style": a registered style name or a style reference;</li>
 * <li>"visibility" (visible, invisible, gone, or a boolean), "alpha", "enabled", "padding",
 * "paddingLeft/Top/Right/Bottom/Start/End", "clipToPadding", "contentDescription",
 * "background", "checked" (compound buttons);</li>
 * <li>"tag", "animationCategory", "scrollConfig": stored as view tags;</li>
 * <li>"onClick", "onScroll", "onCheckedChanged", "clickable": events, sent as ViewEvents when the
 * listener is a {@link ViewFactory.EventListener}, else handed to the listener;</li>
 * <li>"children": child nodes, bound to the views with their ids, or else to the child views at
 * the same index.</li>
 * </ul>
 */
public class ProtoView extends ProtoBase {
    public static final String TYPE = "View";
    public static final Class<? extends View> VIEW_CLASS = View.class;

    /**
     * 0 means no layout, so inflate constructs the view class instead.
     */
    protected int mLayoutResId;
    /**
     * 0 means no style, so newView uses the two-argument constructor.
     */
    protected int mStyleResId;

    /**
     * With NO_ID, attach leaves this child alone and bind matches it by position instead of by id.
     */
    private int mId = View.NO_ID;
    private String mName;
    private Class<? extends View> mViewClass = VIEW_CLASS;
    private ProtoLinearLayoutManager mLayoutManager;
    private final List<ProtoView> mChildren = new ArrayList<>();
    /**
     * Cached per node and rebuilt whenever the context changes.
     */
    private FrameLayout mDummyParent;

    private StringProperty mVisibility;
    private FloatProperty mAlpha;
    private BooleanProperty mEnabled;
    private IntegerDimensionProperty mPadding;
    private IntegerDimensionProperty mPaddingLeft;
    private IntegerDimensionProperty mPaddingTop;
    private IntegerDimensionProperty mPaddingRight;
    private IntegerDimensionProperty mPaddingBottom;
    private IntegerDimensionProperty mPaddingStart;
    private IntegerDimensionProperty mPaddingEnd;
    private BooleanProperty mClipToPadding;
    private StringProperty mContentDescription;
    private DrawableProperty mBackground;
    private BooleanProperty mChecked;
    private StringProperty mTag;
    private StringProperty mAnimationCategory;
    private StringProperty mScrollConfig;
    private AndroidIntentProperty mOnClick;
    private AndroidIntentProperty mOnScroll;
    private AndroidIntentProperty mOnCheckedChanged;
    private BooleanProperty mClickable;

    public ProtoView(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mLayoutResId = resourceId(mTemplate.opt("layout"), Attributes.LAYOUT_PREFIX);
        mStyleResId = resourceId(mTemplate.opt("style"), Attributes.STYLE_PREFIX);

        Object id = mTemplate.opt("id");
        if (id instanceof String) {
            String name = (String) id;
            // A registered name wins. Otherwise the string is resolved as a reference, and the
            // name is the part after the last dot, so "@Gloria.id.header" gives "header"; a
            // reference that does not resolve to a number leaves NO_ID but still sets the name.
            if (mIds.has(name)) {
                mId = mIds.getId(name);
                mName = name;
            } else {
                Object resolved = Evaluate.resolve(name, mAttributes);
                mId = resolved instanceof Number ? ((Number) resolved).intValue() : View.NO_ID;
                mName = name.substring(name.lastIndexOf('.') + 1);
            }
        } else if (id instanceof Number) {
            // A numeric id gives no name unless "name" supplies one.
            mId = ((Number) id).intValue();
        }
        mName = mTemplate.optString("name", mName);

        mVisibility = StringProperty.create(mTemplate, "visibility");
        mAlpha = FloatProperty.create(mTemplate, "alpha");
        mEnabled = BooleanProperty.create(mTemplate, "enabled");
        // Padding dimensions are converted with the metrics passed to init.
        mPadding = IntegerDimensionProperty.create(mTemplate, "padding", metrics);
        mPaddingLeft = IntegerDimensionProperty.create(mTemplate, "paddingLeft", metrics);
        mPaddingTop = IntegerDimensionProperty.create(mTemplate, "paddingTop", metrics);
        mPaddingRight = IntegerDimensionProperty.create(mTemplate, "paddingRight", metrics);
        mPaddingBottom = IntegerDimensionProperty.create(mTemplate, "paddingBottom", metrics);
        mPaddingStart = IntegerDimensionProperty.create(mTemplate, "paddingStart", metrics);
        mPaddingEnd = IntegerDimensionProperty.create(mTemplate, "paddingEnd", metrics);
        mClipToPadding = BooleanProperty.create(mTemplate, "clipToPadding");
        mContentDescription = StringProperty.create(mTemplate, "contentDescription");
        mBackground = DrawableProperty.create(mTemplate, "background");
        mChecked = BooleanProperty.create(mTemplate, "checked");
        mTag = StringProperty.create(mTemplate, "tag");
        mAnimationCategory = StringProperty.create(mTemplate, "animationCategory");
        mScrollConfig = StringProperty.create(mTemplate, "scrollConfig");
        mOnClick = AndroidIntentProperty.create(mTemplate, "onClick");
        mOnScroll = AndroidIntentProperty.create(mTemplate, "onScroll");
        mOnCheckedChanged = AndroidIntentProperty.create(mTemplate, "onCheckedChanged");
        mClickable = BooleanProperty.create(mTemplate, "clickable");
    }

    /**
     * @return the id a layout or style value names: a name registered under prefix, or a
     * reference that resolves to an id; 0 when there is none.
     */
    private int resourceId(Object value, String prefix) {
        // A number is taken as the id itself; anything else that is not a string gives 0.
        if (!(value instanceof String)) {
            return value instanceof Number ? ((Number) value).intValue() : 0;
        }
        // A name registered under the prefix takes precedence over resolving the value as a
        // reference.
        Object registered = mAttributes.opt(prefix + value);
        Object id = registered != null ? registered : Evaluate.resolve(value, mAttributes);
        return id instanceof Number ? ((Number) id).intValue() : 0;
    }

    /**
     * Sets the view class the factory registered for this node's type.
     */
    public void setViewClass(Class<? extends View> viewClass) {
        mViewClass = viewClass;
    }

    /**
     * @return the class inflate instantiates when there is no layout.
     */
    protected Class<? extends View> getViewClass() {
        return mViewClass;
    }

    /**
     * Sets the layout manager node that a RecyclerView of this node gets.
     */
    public void setLayoutManager(ProtoLinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public void addChild(ProtoView child) {
        mChildren.add(child);
    }

    /**
     * Inflates the layout if there is one; otherwise creates the view class (with the style, if
     * any) and, for a ViewGroup, the child nodes' views inside it.
     */
    protected View inflate(Context context) {
        if (mLayoutResId != 0) {
            // The layout is inflated against the dummy parent with attachToRoot false, so it gets
            // layout params but is never added to the parent; its child nodes are matched later by
            // id in attach.
            return LayoutInflater.from(context).inflate(mLayoutResId, ensureDummyParent(context), false);
        }
        // The class comes from getViewClass so subclasses can substitute it.
        View view = newView(context, getViewClass());
        if (view instanceof ViewGroup) {
            createChildrenFromProto(context, (ViewGroup) view);
        }
        return view;
    }

    /**
     * Creates an instance of viewClass with the (Context, AttributeSet) constructor, or with the
     * (Context, AttributeSet, int, int) one when there is a style.
     */
    protected <T extends View> T newView(Context context, Class<T> viewClass) {
        try {
            if (mStyleResId != 0) {
                // The style is passed as defStyleRes with defStyleAttr 0; a class without this
                // constructor ends in an IllegalStateException.
                return viewClass.getConstructor(Context.class, AttributeSet.class, int.class, int.class)
                        .newInstance(context, null, 0, mStyleResId);
            }
            return viewClass.getConstructor(Context.class, AttributeSet.class).newInstance(context, null);
        } catch (InvocationTargetException e) {
            // The exception thrown by the constructor itself is unwrapped as the cause.
            throw new IllegalStateException("Cannot create " + viewClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + viewClass.getName(), e);
        }
    }

    /**
     * @return the view for this node, with its id and name set and, when it came from a layout,
     * the child nodes attached to the layout's views with their ids.
     */
    public View create(Context context) {
        View view = inflate(context);
        // attach runs after the tree exists so that findViewById can reach the children.
        attach(view, context);
        return view;
    }

    private void attach(View view, Context context) {
        // Without a known id, the id from the layout or constructor is kept.
        if (mId != View.NO_ID) {
            view.setId(mId);
        }
        if (mName != null) {
            view.setTag(R.id.view_name_tag, mName);
        }
        // A manager is only added when the RecyclerView has none, so one set by the layout stays.
        if (mLayoutManager != null && view instanceof RecyclerView
                && ((RecyclerView) view).getLayoutManager() == null) {
            ((RecyclerView) view).setLayoutManager(mLayoutManager.inflate(context));
        }
        // Only children with an id that is found below this view are attached. The childView !=
        // view check stops a child whose id equals this view's from attaching to the view itself.
        for (ProtoView child : mChildren) {
            View childView = child.mId != View.NO_ID ? view.findViewById(child.mId) : null;
            if (childView != null && childView != view) {
                child.attach(childView, context);
            }
        }
    }

    /**
     * Returns a FrameLayout kept for this node, used only as the parent a layout is inflated
     * against (for its layout params); views are never added to it.
     */
    protected ViewGroup ensureDummyParent(Context context) {
        // The parent is rebuilt for a new context so inflated views use that context.
        if (mDummyParent == null || mDummyParent.getContext() != context) {
            mDummyParent = new FrameLayout(context);
        }
        return mDummyParent;
    }

    /**
     * Creates the child nodes' views and adds them to parent in order.
     */
    protected void createChildrenFromProto(Context context, ViewGroup parent) {
        for (ProtoView child : mChildren) {
            // Each child builds its whole subtree through create before it is added.
            parent.addView(child.create(context));
        }
    }

    /**
     * Applies the properties ready for data to view, then binds the children.
     */
    public void bind(View view, JSONObject data, final ViewFactory.Listener listener) throws JSONException {
        // Properties not ready for this data are skipped, so the view keeps whatever they set
        // before.
        if (ready(mVisibility, data)) {
            view.setVisibility(parseVisibility(mVisibility.get(data, mAttributes)));
        }
        if (ready(mAlpha, data)) {
            view.setAlpha(mAlpha.get(data, mAttributes));
        }
        if (ready(mEnabled, data)) {
            view.setEnabled(mEnabled.get(data, mAttributes));
        }
        bindPadding(view, data);
        if (ready(mClipToPadding, data) && view instanceof ViewGroup) {
            ((ViewGroup) view).setClipToPadding(mClipToPadding.get(data, mAttributes));
        }
        if (ready(mContentDescription, data)) {
            view.setContentDescription(mContentDescription.get(data, mAttributes));
        }
        if (ready(mBackground, data)) {
            DrawableProperty.Value background = mBackground.get(data, mAttributes);
            // A null value clears the background.
            view.setBackground(background != null ? background.toDrawable(view.getContext()) : null);
        }
        if (ready(mChecked, data) && view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(mChecked.get(data, mAttributes));
        }
        if (ready(mTag, data)) {
            view.setTag(R.id.view_tag, mTag.get(data, mAttributes));
        }
        if (ready(mAnimationCategory, data)) {
            view.setTag(R.id.animation_category_tag, mAnimationCategory.get(data, mAttributes));
        }
        if (ready(mScrollConfig, data)) {
            view.setTag(R.id.scroll_config_tag, mScrollConfig.get(data, mAttributes));
        }
        bindEvents(view, data, listener);

        // Binds only a manager that is already present, usually the one attach added.
        if (mLayoutManager != null && view instanceof RecyclerView
                && ((RecyclerView) view).getLayoutManager() != null) {
            mLayoutManager.bind(((RecyclerView) view).getLayoutManager(), data);
        }

        // A child with an id is searched anywhere below the view; a child without one binds to the
        // direct child at its own index, so node 2 binds to getChildAt(2). When no view is found,
        // that child is skipped.
        for (int i = 0; i < mChildren.size(); i++) {
            ProtoView child = mChildren.get(i);
            View childView;
            if (child.mId != View.NO_ID) {
                childView = view.findViewById(child.mId);
            } else if (view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount()) {
                childView = ((ViewGroup) view).getChildAt(i);
            } else {
                childView = null;
            }
            if (childView != null) {
                child.bind(childView, data, listener);
            }
        }
    }

    private void bindPadding(View view, JSONObject data) {
        // When "padding" is ready it is the base for all four sides and side keys override it;
        // otherwise sides without a key keep their current padding. For example, padding 8 with
        // paddingLeft 16 gives (16, 8, 8, 8).
        boolean all = ready(mPadding, data);
        if (all || ready(mPaddingLeft, data) || ready(mPaddingTop, data) || ready(mPaddingRight, data)
                || ready(mPaddingBottom, data)) {
            int padding = all ? mPadding.get(data, mAttributes) : 0;
            view.setPadding(padding(mPaddingLeft, data, all ? padding : view.getPaddingLeft()),
                    padding(mPaddingTop, data, all ? padding : view.getPaddingTop()),
                    padding(mPaddingRight, data, all ? padding : view.getPaddingRight()),
                    padding(mPaddingBottom, data, all ? padding : view.getPaddingBottom()));
        }
        // Start and end are applied after left and right, so they override them, while top and
        // bottom stay as they are.
        if (ready(mPaddingStart, data) || ready(mPaddingEnd, data)) {
            view.setPaddingRelative(padding(mPaddingStart, data, view.getPaddingStart()), view.getPaddingTop(),
                    padding(mPaddingEnd, data, view.getPaddingEnd()), view.getPaddingBottom());
        }
    }

    private int padding(IntegerDimensionProperty property, JSONObject data, int fallback) {
        return ready(property, data) ? property.get(data, mAttributes) : fallback;
    }

    private void bindEvents(View view, JSONObject data, ViewFactory.Listener listener) {
        // An EventListener gets ViewEvents fired by view listeners; any other listener gets the
        // intent through onBind instead.
        final boolean events = listener instanceof ViewFactory.EventListener;
        if (ready(mOnClick, data)) {
            final AndroidIntent intent = mOnClick.get(data, mAttributes);
            if (events) {
                // The intent is captured at bind time, and a later bind replaces the listener.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewEvent.obtain(v, "Click").setData(intent).setIsUserGenerated(true).send();
                    }
                });
            } else if (listener != null) {
                listener.onBind(view, mOnClick.getKey(), intent);
            }
        }
        if (ready(mOnScroll, data)) {
            AndroidIntent intent = mOnScroll.get(data, mAttributes);
            if (events) {
                // The view keeps one sender, which is updated with the new intent rather than
                // registered again.
                ScrollEventSender.assign(view, intent);
            } else if (listener != null) {
                listener.onBind(view, mOnScroll.getKey(), intent);
            }
        }
        if (ready(mOnCheckedChanged, data) && view instanceof CompoundButton) {
            final AndroidIntent intent = mOnCheckedChanged.get(data, mAttributes);
            if (events) {
                ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        ViewEvent.obtain(button, "CheckedChanged").setData(intent).setExtra(isChecked)
                                .setIsUserGenerated(true).send();
                    }
                });
            } else if (listener != null) {
                listener.onBind(view, mOnCheckedChanged.getKey(), intent);
            }
        }
        if (ready(mClickable, data)) {
            boolean clickable = mClickable.get(data, mAttributes);
            view.setClickable(clickable);
            // A plain click listener is added only when mOnClick is null. In every other case a
            // clickable view is reported to a non-null listener under the clickable key with true.
            if (clickable && events && mOnClick == null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewEvent.obtain(v, "Click").setIsUserGenerated(true).send();
                    }
                });
            } else if (clickable && listener != null) {
                listener.onBind(view, mClickable.getKey(), true);
            }
        }
    }

    /**
     * @return the visibility a value names: "visible", "invisible", "gone", a boolean (false is
     * gone) or a View visibility constant.
     */
    static int parseVisibility(String value) {
        // A null value means visible.
        if (value == null) {
            return View.VISIBLE;
        }
        // Matching trims and ignores case: " GONE " and "false" both give GONE.
        switch (value.trim().toLowerCase(java.util.Locale.ROOT)) {
            case "invisible":
                return View.INVISIBLE;
            case "gone":
            case "false":
                return View.GONE;
            case "visible":
            case "true":
                return View.VISIBLE;
            default:
                try {
                    // A number passes through unchecked, so "8" gives View.GONE; any other text
                    // gives VISIBLE.
                    return Integer.parseInt(value.trim());
                } catch (NumberFormatException e) {
                    return View.VISIBLE;
                }
        }
    }

    /**
     * Reports what the child nodes hold for data (image urls) to the listener.
     */
    public void scan(JSONObject data, ViewFactory.ScanListener listener) {
        // The base node only recurses into its children; the reporting itself is done by the node
        // types that hold scannable values.
        for (ProtoView child : mChildren) {
            child.scan(data, listener);
        }
    }

    /**
     * Sends a "ScrollChanged" ViewEvent carrying the current intent each time the view scrolls;
     * one sender is kept per view in its scroll_listener_tag.
     */
    private static class ScrollEventSender extends RecyclerView.OnScrollListener
            implements View.OnScrollChangeListener {
        /**
         * Mutable, so rebinding can swap the intent without registering the sender again.
         */
        private AndroidIntent mIntent;

        static void assign(View view, AndroidIntent intent) {
            Object tag = view.getTag(R.id.scroll_listener_tag);
            if (tag instanceof ScrollEventSender) {
                ((ScrollEventSender) tag).mIntent = intent;
                return;
            }
            ScrollEventSender sender = new ScrollEventSender();
            sender.mIntent = intent;
            view.setTag(R.id.scroll_listener_tag, sender);
            // A RecyclerView adds the sender beside any other scroll listeners, while other views
            // replace their single scroll-change listener.
            if (view instanceof RecyclerView) {
                ((RecyclerView) view).addOnScrollListener(sender);
            } else {
                view.setOnScrollChangeListener(sender);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            send(recyclerView);
        }

        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            send(v);
        }

        private void send(View view) {
            // Unlike clicks, scroll events are not marked as user generated.
            ViewEvent.obtain(view, "ScrollChanged").setData(mIntent).send();
        }
    }

    /**
     * Script accessors common to all views.
     */
    @Script.Wrapper(View.class)
    public static class ViewWrapper {
        @Script.GET("visibility")
        public static String getVisibility(View view) {
            // Any value other than INVISIBLE or GONE reads as "visible".
            switch (view.getVisibility()) {
                case View.INVISIBLE:
                    return "invisible";
                case View.GONE:
                    return "gone";
                default:
                    return "visible";
            }
        }

        @Script.SET("visibility")
        public static void setVisibility(View view, String visibility) {
            view.setVisibility(parseVisibility(visibility));
        }

        @Script.GET("alpha")
        public static float getAlpha(View view) {
            return view.getAlpha();
        }

        @Script.SET("alpha")
        public static void setAlpha(View view, float alpha) {
            view.setAlpha(alpha);
        }

        @Script.GET("name")
        public static String getName(View view) {
            return ViewFactory.findNameOfView(view);
        }

        /**
         * @return the view named name under view (by its name tag), or null.
         */
        @Script.METHOD
        public static View findViewByName(View view, String name) {
            return ViewFactory.findViewByNameTag(name, view);
        }

        @Script.METHOD
        public static boolean requestFocus(View view) {
            return view.requestFocus();
        }
    }
}
