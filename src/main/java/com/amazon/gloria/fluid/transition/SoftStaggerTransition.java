package com.amazon.gloria.fluid.transition;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.fluid.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A staggered transition allows for a group of objects to animate with a slight delay.<br><br>
 *
 * A typical soft stagger transition moves to new screen providing the specified animation to any
 * view that can be an object in the staggered animation.<br><br>
 */
public class SoftStaggerTransition extends Transition {
    /**
     * Compile-time constant; with it false, the compiler drops any debug-only code that checks it.
     */
    private static final boolean DEBUG = false;
    private static final String TAG = "GDB-F_SSTransition";

    /**
     * Stored in a view's tag as "softStagger_<name>" or "softStagger_<name>(<n>)". The ordinal is
     * saved in TransitionValues and read back through values(), so capture and read must use the
     * same enum.
     */
    protected enum ViewType{
       /**
        * Default type, ignored. This happens if a view could not be classified.
        */
       UNKNOWN("", 0),

        /** Part of chrome, text at top of the screen. */
       TITLE("title",R.animator.f_animator_incoming_title ),

        /** Part of chrome, displays a vertical line. */
       SEPARATOR_VERTICAL("separatorVertical", R.animator.f_animator_incoming_separator_vertical),
       /** Part of chrome, displays a horizontal line. */
       SEPARATOR_HORIZONTAL("separatorHorizontal", R.animator.f_animator_incoming_separator_horizontal),

        /** Part of chrome. */
       CHROME("chrome", R.animator.f_animator_incoming_chrome),

        /** Item to stagger. */
       ITEM("item", 0),

       /**
        * Assign to a view inside a RecyclerView or GridView item.  Useful for compound views.
        * This differs from ITEM in that staggerItem is ordered by the sum of its screen
        * coordinates.
        */
       STAGGER_ITEM("staggerItem", 0),

       /** Background pattern/background color. */
       FADE("fade", R.animator.f_animator_background_fade_in),

        /**
         * Used for when a row in a RecyclerView or GridView is animating.  A row is ordered
         * by its vertical screen coordinate only.
         */
       STAGGER_ROW("staggerRow", 0);

        public final String name;

        /**
         * Entrance animator resource. It is 0 for ITEM, STAGGER_ITEM and STAGGER_ROW, which take
         * theirs from ItemDirection in getAnimationId. It is also 0 for UNKNOWN, which onAppear
         * drops before any animator is loaded.
         */
        public final int enterId;

       ViewType(String value, int enterId) {
           this.name = value;
           this.enterId = enterId;
       }

       /**
        * Case-insensitive, so "softStagger_ITEM" and "softStagger_item" both give ITEM. A name
        * with no match gives UNKNOWN rather than null.
        */
       public static ViewType lookup(String value){
           for (ViewType type : ViewType.values()) {
               if (type.name.equalsIgnoreCase(value)){
                   return type;
               }
           }

           return UNKNOWN;
       }
    }

    /**
     * The direction the item is moving to and from.
     */
    public enum ItemDirection {
        SOFT_STAGGER(R.animator.f_animator_incoming_item_from_bottom, R.animator.f_animator_exit_fade),
        SOFT_STAGGER_LEFT(R.animator.f_animator_incoming_item_from_right, R.animator.f_animator_outgoing_item_to_left),
        SOFT_STAGGER_RIGHT(R.animator.f_animator_incoming_item_from_left, R.animator.f_animator_outgoing_item_to_right);

        /** Entrance animation resource for stagger items. */
        public final int entranceAnimationId;

        /** Exit animation resource. */
        public final int exitAnimationId;

        ItemDirection(int entranceAnimationId, int exitId) {
            this.entranceAnimationId = entranceAnimationId;
            exitAnimationId = exitId;
        }
    }

    private final ItemDirection mItemDirection;

    /**
     * Constant object that keeps track of the durations and delays for different
     * view types.
     */
    private final AnimationConstants mAnimationConstants;

    /** The items used to keep track of item position of the staggered items. */
    protected Statistics mStartStatistics;

    /** The items used to keep track of item position of the staggered items. */
    protected Statistics mEndStatistics;
    private float mMultiplier= 1.0f;
    private final Context mContext;

    /**
     * Timing arrays and integers are read from the context's resources once, here. onAppear later
     * casts the same context to Activity.
     */
    public SoftStaggerTransition(Context context, ItemDirection direction) {
        this.mItemDirection = direction;
        this.mStartStatistics = new Statistics();
        this.mEndStatistics = new Statistics();
        this.mAnimationConstants = new AnimationConstants(context);
        this.mContext = context;
    }

    /**
     * Provide a multiplier to adjust the animation time. Values less than 1
     * speed up the duration, a value greater than 1 increases the duration.
     * @param multiplier The multiply factor to alter the timing by
     * @return this object
     */
    public SoftStaggerTransition setMultiplier(float multiplier) {
        mMultiplier = multiplier;
        return this;
    }

    @Override
    public Transition clone() {
        // super.clone() copies field references, so without these lines the clone would add its
        // views to the same Statistics objects as the original.
        SoftStaggerTransition clone = (SoftStaggerTransition) super.clone();

        // since position is recalculated each time creating the set, we initialize it as
        // a new object.
        clone.mStartStatistics = new Statistics();
        clone.mEndStatistics = new Statistics();
        return clone;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        softStaggerCaptureValues(transitionValues, mStartStatistics);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        softStaggerCaptureValues(transitionValues, mEndStatistics);
    }

    /**
     * Records the animation category and screen coordinates for this view
     * @param transitionValues The data object for this view
     * @param statistics the statistics data to report into
     */
    protected void softStaggerCaptureValues(TransitionValues transitionValues, Statistics statistics) {
        // A view with no tag, a non-String tag or a tag that does not fully match stays UNKNOWN
        // with index -1.
        ViewType viewType = ViewType.UNKNOWN ;
        int index = -1;
        Object animationTag = transitionValues.view.getTag(R.id.animation_category_tag);
        if (animationTag instanceof String){
            // The matcher is static and shared by every instance. Each call resets it to this tag
            // before matching, so calls must not overlap across threads.
            mMatcher.reset((String)animationTag);
            if (mMatcher.matches()){
                viewType = ViewType.lookup(mMatcher.group(1));
                // Group 3 holds only the digits inside the parentheses. "softStagger_item(3)"
                // gives index 3; "softStagger_title" gives index 0, meaning unlabeled. A digit
                // string beyond int range makes parseInt throw NumberFormatException.
                String indexValue = mMatcher.group(PATTERN_INDEX_GROUP);
                if (TextUtils.isEmpty(indexValue)){
                    index = 0;
                } else {
                    index = Integer.parseInt(indexValue);
                }
            }
        }
        // A null tag is stored as "" so that ViewData's String cast still has a value.
        transitionValues.values.put(PROPNAME_TAG, (animationTag == null)? "" : animationTag );
        transitionValues.values.put(PROPNAME_CATEGORY, viewType.ordinal());
        transitionValues.values.put(PROPNAME_INDEX, index);

        final int screenLocation[] = new int[2];
        transitionValues.view.getLocationOnScreen(screenLocation);
        transitionValues.values.put(PROPNAME_SCREEN_LOCATION, screenLocation);
        // Every view is counted during capture. The framework captures all views before
        // createAnimator runs, so positions and counts already cover the whole scene when timing
        // is computed.
        statistics.addItem(viewType, screenLocation, index);
        Rect clip = new Rect();
        // Only the visible part of the view. onDisappear clips the leaving view to it.
        transitionValues.view.getLocalVisibleRect(clip);
        transitionValues.values.put(PROPNAME_CLIP, clip);
    }

    /**
     * Debug label such as "TextView[1a2b3c name=x id=7f0a0012]". An id of -1 (View.NO_ID) is left
     * out, and so is an empty name.
     */
    private static String getViewName(View view){
        final StringBuilder s = new StringBuilder(128);
        s.append(view.getClass().getSimpleName()).append('[')
                .append(Integer.toHexString(System.identityHashCode(view)));
        // identify the view with a name, mostly used for test harness.
        final String name = ViewFactory.findNameOfView(view);
        if (!TextUtils.isEmpty(name)) {
            s.append(" name=").append(name);
        }
        final int id = view.getId();
        if (id != View.NO_ID) {
            s.append(" id=").append(Integer.toHexString(id));
        }
        s.append(']');

        return s.toString();
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues,
            TransitionValues endValues) {
        // Only views present in just one scene are animated. A view in both scenes gets null, so
        // it is not animated.
        if (startValues == null) {
            return onAppear(sceneRoot, endValues.view, endValues);
        } else if (endValues == null) {
            return onDisappear(sceneRoot, startValues.view, startValues);
        }

        return null;
    }

    /**
     * Provide an animation for a view that is entering.  An animation is generated and
     * populated data based on the view passed in.
     *
     * @param sceneRoot The scene we are transitioning to.
     * @param view The view to animate.
     * @param endValues The values describing this view at the end of the transition.
     * @return an animator for entering, or null if the view has no known category
     */
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues endValues) {
        final ViewData viewData = ViewData.inflate(endValues);
        if (viewData == null || viewData.type == ViewType.UNKNOWN) {
            return null;
        }

        // Duration and delay are set before applyMultiplier, which scales whatever values the
        // animator holds at that moment.
        int animatorId = getAnimationId(viewData, mEndStatistics);

        Animator animator = AnimatorInflater.loadAnimator(sceneRoot.getContext(), animatorId);
        animator.setDuration(getStartDuration(viewData, mEndStatistics));
        animator.setStartDelay(getStartDelay(viewData, mEndStatistics));

        applyMultiplier(animator);
        animator.setTarget(view);
        // Hidden at once so that an item still inside its start delay is not drawn at full opacity
        // before its entrance begins.
        view.setAlpha(0);

        ViewParent parent = endValues.view.getParent();
        if (parent instanceof RecyclerView) {
            animator.addListener(new RecyclerRedrawAnimation((RecyclerView) parent));
        }

        // Runs at the end of each appearing view's animator, so reportFullyDrawn may be called
        // once per view.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((Activity) mContext).reportFullyDrawn();
                // full draw animation complete!
            }
        });

        return animator;
    }

    /**
     * Provide an animation for a view that is leaving.  An animation is generated and
     * populated data based on the view passed in.
     *
     * @param sceneRoot
     * @param view
     * @param startValues
     * @return an animator for leaving
     */
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues) {
        ViewData viewData = ViewData.inflate(startValues);
        if (viewData == null || viewData.type == ViewType.UNKNOWN) {
            return null;
        }

        // Every leaving view uses the direction's exit animator, whatever its type. There is no
        // start delay.
        int animatorId = mItemDirection.exitAnimationId;

        Animator animator = AnimatorInflater.loadAnimator(sceneRoot.getContext(), animatorId);
        animator.setDuration(getEndDuration(viewData));
        applyMultiplier(animator);
        animator.setTarget(view);
        // Keeps the leaving view cut to the region that was visible at capture.
        view.setClipBounds(viewData.clip);
        return animator;
    }

    /**
     * Gets the start duration for an item.  Note only the start duration is provided and not the
     * complete duration for an item.
     *
     * @param viewData the view data to consider
     * @param statistics statistics object used for how many items to consider for the sub category
     * @return duration of the animation, -1 if there is no duration
     */
    protected int getStartDuration(ViewData viewData, Statistics statistics) {
        // Stays -1 only for UNKNOWN, which onAppear already filters out.
        int duration = -1;
        switch (viewData.type) {
            case TITLE:
                duration = mAnimationConstants.incomingTitleDuration;
                break;
            case SEPARATOR_VERTICAL:
            case SEPARATOR_HORIZONTAL:
                duration = mAnimationConstants.incomingSeparatorDuration;
                break;
            // Chrome timing depends on how many stagger items the scene holds, taken from the same
            // statistics.
            case CHROME:
                duration = mAnimationConstants.getChromeDuration(statistics.getNumberItems());
                break;
            case FADE:
                duration = mAnimationConstants.incomingFadeDuration;
                break;
            case ITEM:
            case STAGGER_ROW:
            case STAGGER_ITEM:
                int position = getItemIndex(viewData, statistics);
                duration = mAnimationConstants.getItemDuration(position);
                break;
        }

        return duration;
    }

    /**
     * Gets the start delay for an item.
     *
     * @param viewData the view data to consider
     * @param statistics statistics object used for how many items to consider for the sub category
     * @return delay in milli seconds for the start time of this animation  0 if there is no delay
     */
    protected int getStartDelay(ViewData viewData, Statistics statistics) {
        // FADE falls through and keeps 0, so backgrounds start at once.
        int delay = 0;
        switch (viewData.type) {
            case TITLE:
                delay = mAnimationConstants.incomingTitleDelay;
                break;
            case SEPARATOR_VERTICAL:
            case SEPARATOR_HORIZONTAL:
                delay = mAnimationConstants.incomingSeparatorDelay;
                break;
            case CHROME:
                delay = mAnimationConstants.getChromeStartDelay(statistics.getNumberItems());
                break;
            case ITEM:
            case STAGGER_ROW:
            case STAGGER_ITEM:
                int position = getItemIndex(viewData, statistics);
                delay = mAnimationConstants.getItemStartDelay(position);
                break;
        }

        return delay;
    }

    /**
     * Get the position which should be considered for the soft stagger animation
     * @param viewData the view data
     * @param statistics number of items to get the item index for
     * @return the labeled index, or the position among the unlabeled items
     */
    private int getItemIndex(ViewData viewData, Statistics statistics) {
        int position;
        // A label from the tag, such as "(4)", wins over the computed order. Index 0 means
        // unlabeled and falls back to screen order.
        if (viewData.index != 0){
            position = viewData.index;
        } else {
            position = statistics.getItemPosition(viewData.type, viewData.location);
        }
        return position;
    }

    /**
     * Gets the end duration for an item.  The same outgoing duration is used for every item.
     *
     * @param viewData the view data to consider
     * @return duration of the animation
     */
    private int getEndDuration(ViewData viewData) {
        return mAnimationConstants.outgoingSoftStaggerDuration;
    }

    /**
     * Adjusts the timing of the animation using the multiplier
     * @param animator the animation to adjust
     */
    private void applyMultiplier(Animator animator) {
        // Example: duration 300 and delay 100 with multiplier 0.5 become 150 and 50. The cast
        // truncates, so 333 × 0.7 = 233.1 becomes 233.
        if (mMultiplier != 1.0f) {
            animator.setDuration((long) (animator.getDuration() * mMultiplier));
            animator.setStartDelay((long) (animator.getStartDelay() *mMultiplier));
        }
    }

    /**
     * Retrieves the animation to use for the item
     * @param viewData the data to get from
     * @param statistics the statistics that can be use for giving a custom animation.
     * @return a resource ID for the animation to use
     */
    protected int getAnimationId(ViewData viewData, Statistics statistics) {
        // The stagger types take their entrance from the direction so all items slide the same
        // way. Other types use their own enterId.
        return (isStaggerItem(viewData.type) || ViewType.STAGGER_ROW.equals(viewData.type))?
                mItemDirection.entranceAnimationId : viewData.type.enterId;
    }

    /**
     * Returns true for types which require knowledge of the parent to determine its position.
     * @param type the view type to check
     * @return true if it moves individually like a list item and not the overall chrome
     */
    protected static boolean isStaggerItem(ViewType type) {
        // STAGGER_ROW is not included; callers that need it check for it separately.
        return (ViewType.ITEM.equals(type) || ViewType.STAGGER_ITEM.equals(type));
    }

    /**
     * The captured values of a view in this transition.
     */
    protected static class ViewData {
        public final String tag;

        public final ViewType type;

        /** Index (1..) of where in the category this view appears,  0 means unassigned. */
        public int index;

        /** Location of the view on screen. */
        public final int[] location;

        public final Rect clip;

        /**
         * Returns null for views this transition did not capture, which have no category key.
         */
        public static ViewData inflate(TransitionValues values) {
            if (values == null || !values.values.containsKey(PROPNAME_CATEGORY)){
                return null;
            }
            return new ViewData(values);
        }

        private ViewData(TransitionValues values){
            tag = (String)values.values.get(PROPNAME_TAG);
            // Reverses the ordinal stored in softStaggerCaptureValues.
            type = ViewType.values()[(int)values.values.get(PROPNAME_CATEGORY)];
            index = (int)values.values.get(PROPNAME_INDEX);
            location =  (int[])values.values.get(PROPNAME_SCREEN_LOCATION);
            clip =  (Rect)values.values.get(PROPNAME_CLIP);
        }

        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "ViewData[%s(%d) loc=%d,%d]", type, index, location[0], location[1]);
        }
    }

    private static final String PROPNAME_TAG = "softstagger:tag";
    private static final String PROPNAME_CATEGORY = "softstagger:category";
    private static final String PROPNAME_INDEX = "softstagger:index";
    private static final String PROPNAME_SCREEN_LOCATION = "softstagger:screenLocation";
    private static final String PROPNAME_CLIP = "softstagger:clip";

    private static final Pattern ANIMATION_CATEGORY_PATTERN =
                    Pattern.compile("softStagger_(\\w+)(\\((\\d+)\\))?", Pattern.CASE_INSENSITIVE);
    /**
     * Group 2 is the whole "(n)" including parentheses; group 3 is the digits alone.
     */
    private static final int PATTERN_INDEX_GROUP = 3;
    private static Matcher mMatcher = ANIMATION_CATEGORY_PATTERN.matcher("");

    /**
     * While the animator runs, invalidates the RecyclerView on every animation frame so it redraws
     * the animating child.
     */
    private static class RecyclerRedrawAnimation extends AnimatorListenerAdapter {
        private final RecyclerView mRecyclerView;
        private boolean mIsRunning;

        public RecyclerRedrawAnimation(RecyclerView view) {
            mRecyclerView = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            mIsRunning = true;
            // Runs once immediately, then reposts itself each frame until onAnimationEnd clears
            // the flag.
            final Runnable redrawFrame = new Runnable() {
                @Override
                public void run() {
                    if (mIsRunning) {
                        mRecyclerView.invalidate();
                        mRecyclerView.postOnAnimation(this);
                    }

                }
            };
            redrawFrame.run();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mIsRunning = false;
        }

    }

    /**
     * Calculates the timing in milli seconds for the soft stagger animation relative to the
     * number of items.
     *
     */
    private static class AnimationConstants {
        private final int[] mChromeDuration;
        private final int[] mChromeDelay;
        private final int[] mItemDuration;
        private final int[] mItemDelay;
        public final int incomingTitleDuration;
        public final int incomingTitleDelay;
        public final int incomingSeparatorDuration;
        public final int incomingSeparatorDelay;
        public final int outgoingFadeDuration;
        public final int outgoingSoftStaggerDuration;
        public final int incomingFadeDuration;


        /**
         * Every array here must have at least one entry; the lookups index length - 1, which would
         * be -1 for an empty array.
         */
        public AnimationConstants(Context context) {
            final Resources resources = context.getResources();
            mChromeDuration = resources.getIntArray(R.array.f_motion_incoming_chrome_durations);
            mChromeDelay = resources.getIntArray(R.array.f_motion_incoming_chrome_delays);
            mItemDuration = resources.getIntArray(R.array.f_motion_ss_incoming_item_durations);
            mItemDelay = resources.getIntArray(R.array.f_motion_ss_incoming_item_delays);
            incomingTitleDuration = resources.getInteger(R.integer.f_motion_ss_incoming_title_duration);
            incomingTitleDelay = resources.getInteger(R.integer.f_motion_ss_incoming_title_delay);
            incomingSeparatorDuration = resources.getInteger(R.integer.f_motion_ss_incoming_separator_duration);
            incomingSeparatorDelay = resources.getInteger(R.integer.f_motion_ss_incoming_separator_delay);
            outgoingFadeDuration = resources.getInteger(R.integer.f_motion_outgoing_duration);
            outgoingSoftStaggerDuration = resources.getInteger(R.integer.f_motion_ss_outgoing_duration);
            incomingFadeDuration = resources.getInteger(R.integer.f_motion_incoming_background_duration);
        }

        /**
         * Provides the chrome duration for the number of items
         * @param numStaggerItems the item positions to consider
         * @return the chrome duration (this is a lookup table from the resource array)
         */
        public int getChromeDuration(int numStaggerItems) {
            // The index is count - 2, held within the array. With 5 items and 4 entries: min(3, 3)
            // = 3. With 0 or 1 items: index 0.
            int index = Math.min(Math.max(0, numStaggerItems - 2), mChromeDuration.length - 1);
            return mChromeDuration[index];
        }

        /**
         * Provides the chrome start delay in milli seconds.
         * This is a lookup table from the resource array.
         * @param numStaggerItems the item positions to consider
         * @return the chrome start delay
         */
        public int getChromeStartDelay(int numStaggerItems) {
            // Offset by one rather than two. With 3 items the index is 2.
            int index = Math.min(Math.max(0, numStaggerItems - 1), mChromeDelay.length - 1);
            return mChromeDelay[index];
        }

        /**
         * Provides the Item start delay in milli seconds.
         * This is a lookup table from the resource array.
         * @param position starts with 1  and not 0, position the item is in the stagger
         * @return the item start delay
         */
        public int getItemStartDelay(int position) {
            // Only the upper end is clamped. Positions start at 1, so entry 0 is used only when
            // the computed position is 0, that is when no unlabeled items were counted.
            int index = Math.min(position, mItemDelay.length - 1);
            return mItemDelay[index];
        }

        /**
         * Provides the Item duration for this position in milli seconds. This is a lookup table
         * from the resource array.
         *
         * @param position starts with 1 and not 0, position the item is in the stagger
         * @return the item duration
         */
        public int getItemDuration(int position) {
            int index = Math.min(position, mItemDuration.length - 1);
            return mItemDuration[index];
        }
    }
}
