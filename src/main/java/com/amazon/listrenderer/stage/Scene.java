/*
 * Builds a screen from a named scene description: the constructor picks the scene JSON through the
 * stage template and selector, creates a controller for the top view, one RecyclerListController
 * per list binding and one ViewObjectController per include binding, and asks each scene feature
 * for a SceneController. inflate then creates the top view, fills the includes and attaches the
 * lists inside it, and hands the root view to the scene controllers through the SceneState they
 * all share. The remaining methods look up lists and included views by list id, or build an
 * entrance animation over the top view and the lists.
 */
package com.amazon.listrenderer.stage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.amazon.androidlogutil.LogUtil;
import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.R;
import com.amazon.listrenderer.animations.AnimationBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**Scene class initializes the controllers for the top view, the included views and
 * the RecyclerView lists of a scene.
 *
 * */
public class Scene {

    private static final boolean DEBUG = false;

    private static final String TAG = LogTag.getTagForClass(Scene.class);

    /**
     * Binding types are compared ignoring case, so "List" or "INCLUDE" also match; bindings of any
     * other type are skipped.
     */
    private static final String LIST_BINDING = "list";
    private static final String INCLUDE_BINDING = "include";

    private final ViewFactory mViewFactory;
    private final ViewObjectController mTopController;
    /**
     * Both arrays keep the order of the bindings array, which decides which controller wins a list
     * id lookup.
     */
    private final RecyclerListController[] mRecyclerListControllers;
    private final ViewObjectController[] mIncludeControllers;
    private final String mFocusViewName;
    private final SceneState mState;
    private final List<SceneController> mSceneControllers;

    public Scene(String sceneName, Stage stage) throws JSONException {
        mViewFactory = stage.viewFactory;

        final StageTemplate activityDescription = stage.stageTemplate;

        // The state is filled before any feature is asked for a controller, so each controller can
        // read the scene, activity state and scene name; rootView stays null until inflate.
        mState = new SceneState();
        mState.scene = this;
        mState.activityState = stage.mActivityState;
        mState.sceneName = sceneName;

        List<SceneFeature> features = stage.mActivityState.sceneFeatures;
        mSceneControllers =  new ArrayList<>(features.size());
        for (SceneFeature feature : features) {
            mSceneControllers.add(feature.getSceneController(mState));
        }

        JSONObject scene = activityDescription.getScene(sceneName, stage.selector);

        mTopController = ViewObjectController.createFromScene(stage, scene);
        mFocusViewName = scene.optString("focus");

        // create the controllers for list and views
        List<RecyclerListController> listControllers = new LinkedList<>();
        List<ViewObjectController> viewControllers = new LinkedList<>();

        // A scene without a bindings array gets a count of zero and so has no lists or includes.
        JSONArray bindings = scene.optJSONArray("bindings");
        int count = bindings != null ? bindings.length() : 0;

        for (int i = 0; i < count; ++i) {
            // A binding that is not an object or has no type string makes these calls throw
            // JSONException, which leaves the constructor, and no Scene is built.
            JSONObject binding = bindings.getJSONObject(i);

            String type = binding.getString("type");
            if (LIST_BINDING.equalsIgnoreCase(type)) {

                RecyclerListController.Builder builder = new RecyclerListController.Builder(stage, binding);
                builder.setListItemStateDecorator(stage.listItemStateDecorator);

                RecyclerListController list = builder.build();
                listControllers.add(list);
            } else if (INCLUDE_BINDING.equalsIgnoreCase(type)) {
                ViewObjectController view = ViewObjectController.createFromBinding(stage, binding);
                // Includes that yield no controller are dropped, so the include array never holds
                // null.
                if ( view != null ) {
                    viewControllers.add(view);
                }
            }
        }

        mRecyclerListControllers =
                listControllers.toArray(new RecyclerListController[listControllers.size()]);
        mIncludeControllers =
                viewControllers.toArray(new ViewObjectController[viewControllers.size()]);
    }

    /**
     * Get the controller of the top view
     * @return ObjectController of the top view
     */
    public ObjectController getTopController() {
        return mTopController;
    }

    public ListController[] getListControllers() {
        return mRecyclerListControllers;
    }

    /**
     * Get list of Object Controllers
     * @return Array of ObjectController(s)
     */
    public ObjectController[] getIncludeControllers() {
        return mIncludeControllers;
    }

    /**
     * This creates the view and returns the view
     * @return root/top view
     */
    public View inflate(Context context) {

        // The top view is inflated first because the includes and lists are placed inside it.
        View topView = mTopController.inflate(context, null);

        for (ViewObjectController view : mIncludeControllers) {
            view.inflateAttached(topView, mTopController.getData());
        }

        for (RecyclerListController list: mRecyclerListControllers) {
            list.attach(topView);
        }

        // Focus is requested only after the includes and lists are in place, so the named view can
        // be found among them.
        requestFocusIfAny(mFocusViewName, topView);

        // rootView is stored before the controllers are notified, so onCreateView can also read it
        // from the shared state.
        mState.rootView = topView;
        for (SceneController sceneController : mSceneControllers) {
            sceneController.onCreateView(topView);
        }
        return topView;

    }

    /**
     * Sets the focus at the start if focus was requested
     * @param focusViewName
     *        String name of the view which will eventually get focus
     *
     *  @param topView
     *         root view object
     */
    @VisibleForTesting
    void requestFocusIfAny(String focusViewName, View topView) {
        // Nothing happens when no focus name is given or there is no view factory; a name that is
        // not found is only logged.
        if (!TextUtils.isEmpty(focusViewName) && mViewFactory != null) {
            final View focusedView = mViewFactory.findViewByName(focusViewName, topView);
            if ( focusedView != null ) {
                focusedView.requestFocus();
            } else {
                Log.e(TAG, String.format(
                        "focused view was mentioned as %s but not found in hierarchy ",
                        focusViewName));
            }
        }
    }

    // used in test
    @VisibleForTesting
    String getFocusViewName() {
        return mFocusViewName;
    }

    /**
     * traverse the view hierarchy
     * and set the view groups tagged with an animation category as transition groups.
     * @param view
     */
    public static void setupAnimation(View view) {
        // Views that are not groups end the recursion; a group is marked as a transition group
        // only when its animation category tag is a String, but its children are visited either
        // way.
        if (view instanceof ViewGroup) {
            Object tag = view.getTag(R.id.animation_category_tag);
            if (tag instanceof String) { // group view found
                ((ViewGroup) view).setTransitionGroup(true);
            }
            final int count = ((ViewGroup) view).getChildCount();
            for (int index=0; index<count; index++) {
                setupAnimation(((ViewGroup) view).getChildAt(index));
            }
        }
    }

    public Animator createAnimation(AnimationBuilder animationBuilder) {
        animationBuilder.addContent(mTopController.getView());
        boolean watchFling = false;
        // watchFling becomes true if any list's addAnimation returns true, and each list is still
        // asked even after one has.
        for (RecyclerListController listController : mRecyclerListControllers) {
            watchFling |= listController.addAnimation(animationBuilder);
        }
        final Animator animator = animationBuilder.build();
        // watchFling can only be true when at least one list exists, so indexing the first list
        // below stays within bounds.
        if (watchFling) {
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean mIsRunning;
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsRunning = true;
                    // Invalidate the lists on every animation frame while the animation runs.
                    Runnable invalidateLists = new Runnable() {
                        @Override
                        public void run() {
                            if (mIsRunning) {
                                for (RecyclerListController listController : mRecyclerListControllers) {
                                    listController.getRecyclerView().invalidate();
                                }
                                // The runnable reposts itself on the first list's view each
                                // animation frame, invalidating every list, until onAnimationEnd
                                // clears mIsRunning; the frame already posted then runs once and
                                // stops.
                                mRecyclerListControllers[0].getRecyclerView().postOnAnimation(this);
                            }
                        }
                    };
                    invalidateLists.run();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsRunning = false;
                }
            });
        }
        return animator;
    }

    /**
     * Find the navigable view for the given list id: the RecyclerView of a matching list, or
     * else the first ScrollView inside a matching included view.
     *
     * @return : the navigable view, or null if none found
     */
    public View getNavigableView(String listId) {
        // Ids match by substring: a listId of "main" finds a list whose id is "mainList". Lists
        // are searched before includes and the first match in binding order wins; an include that
        // matches but holds no ScrollView is passed over for the next one.
        if (listId != null) {
            for (RecyclerListController listController : mRecyclerListControllers) {
                if (listController.getListId().contains(listId)) {
                    return listController.getRecyclerView();
                }
            }
            for (ViewObjectController viewController : mIncludeControllers) {
                if (viewController.getListId().contains(listId)) {
                    final View view = viewController.getView();
                    final ScrollView scrollView = findScrollView(view);
                    if (scrollView != null) {
                        return scrollView;
                    }
                }
            }
            Log.e(TAG, "Couldn't find view with the list id " + LogUtil.redact(listId));
            return null;
        } else {
            Log.wtf(TAG, "Null view navigator list id");
            return null;
        }
    }

    public boolean hasFirstListItem(String listId) {
        // Only lists are consulted: the first whose id contains listId reports whether it has a
        // header, and no match gives false.
        if (listId != null) {
            for (RecyclerListController listController : mRecyclerListControllers) {
                if (listController.getListId().contains(listId)) {
                    return listController.hasHeader();
                }
            }
            return false;
        } else {
            Log.wtf(TAG, "Null view navigator list id");
            return false;
        }
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * ScrollView met, or null.
     */
    private ScrollView findScrollView(View view) {
        if (view instanceof ScrollView) {
            return (ScrollView) view;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int index=0; index<count; index++) {
                View child = viewGroup.getChildAt(index);
                ScrollView sv = findScrollView(child);
                if (sv != null) {
                    return sv;
                }
            }
        }
        // not found
        return null;
    }

}
