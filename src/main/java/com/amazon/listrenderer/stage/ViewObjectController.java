/*
 * Wraps one view template of a stage and the view inflated from it. The two factory methods
 * resolve the template by name through the stage's StageTemplate and selector. One serves a scene,
 * which has no host view, and the other serves an include binding, which carries a host view id
 * and an optional "when" condition. inflate creates and binds the view and installs the event
 * handler and matchers, and inflateAttached also swaps the new view into the place of a named
 * placeholder. After a data source is set, its changes rebind the view, and events go to the
 * dispatcher's matchers before reaching the data source.
 */
package com.amazon.listrenderer.stage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.ViewEventHandler;
import com.amazon.gloria.ViewTemplate;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.viewevent.JavaScriptEventMatcher;
import com.amazon.listrenderer.viewevent.ViewEventDispatcher;
import com.amazon.listrenderer.viewevent.ViewVisibleOnScrollViewEventMatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This object controller maps to a view template
 */
public class ViewObjectController implements ObjectController {

    private static final String TAG = LogTag.getTagForClass(ViewObjectController.class);

    private final Stage mStage;

    private final ViewTemplate mViewTemplate;

    private final String mLabel;

    private final String mHostViewId;

    private final ViewEventDispatcher mViewEventDispatcher;

    private ObjectDataSource mObjectDataSource;

    private View mView;

    /**
     * Events are left unhandled (false) until a data source is set; after that the dispatcher's
     * matchers get first chance and the data source decides only when none of them handled it.
     */
    private ViewEventHandler mEventHandler = new ViewEventHandler() {
        @Override
        public boolean handleEvent(ViewEvent viewEvent) {
            if (mObjectDataSource != null) {
                if (!mViewEventDispatcher.handle(viewEvent)) {
                    return mObjectDataSource.onEvent(viewEvent);
                }

                return true;
            }

            return false;
        }
    };

    // Rebinds the view whenever the data source reports a change.
    private ObjectDataObserver mObserver = new ObjectDataObserver() {

        @Override
        public void onChanged() {
            // Requires inflate to have run first, since it rebinds mView with the data source's
            // current item.
            mViewTemplate.bind(mView, mObjectDataSource.getItem(), mStage.listener);
        }

        @Override
        public void onStateChanged() {
        }
    };

    private ViewObjectController(Stage stage, ViewTemplate viewTemplate, String label,
            String hostViewId) {
        mStage = stage;
        mViewTemplate = viewTemplate;
        mLabel = label;
        mHostViewId = hostViewId;

        mViewEventDispatcher = new ViewEventDispatcher();
    }

    public static ViewObjectController createFromScene(Stage stage, JSONObject scene)
            throws JSONException {
        String templateName = scene.getString("template");
        // optString gives "" when the scene has no label.
        String label = scene.optString("label");

        JSONObject template = stage.stageTemplate.getTemplate(templateName, stage.selector);

        ViewTemplate viewTemplate = stage.viewFactory.template(template);

        return new ViewObjectController(stage, viewTemplate, label, null);
    }

    public static ViewObjectController createFromBinding(Stage stage, JSONObject binding)
            throws JSONException {
        String templateName = binding.getString("template");
        String hostViewId = binding.getString("id");

        // getString already throws when "id" is absent, so this check only catches an empty id;
        // callers must handle the null result.
        if (TextUtils.isEmpty(hostViewId)) {
            return null;
        }
        
        String label = binding.optString("label");
        String when = binding.optString("when");

        // A missing or empty "when" always includes the binding; otherwise the expression is
        // evaluated and a false result skips the binding by returning null.
        if (!(TextUtils.isEmpty(when) || stage.viewFactory.evalBoolean(when))) {
            return null;
        }

        JSONObject template = stage.stageTemplate.getTemplate(templateName, stage.selector);

        ViewTemplate viewTemplate = stage.viewFactory.template(template);

        return new ViewObjectController(stage, viewTemplate, label, hostViewId);
    }
    
    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public void setDataSource(ObjectDataSource objectDataSource) {
        mObjectDataSource = objectDataSource;

        // objectDataSource must be non-null, because the observer is registered on it right away.
        mObjectDataSource.setObserver(mObserver);
    }

    public String getListId() {
        return mStage.listId;
    }

    public View getView() {
        return mView;
    }

    public JSONObject getData() {
        return mObjectDataSource == null ? null : mObjectDataSource.getItem();
    }

    public View inflate(Context context, JSONObject data) {
        mView = mViewTemplate.create(context, mStage.listener);
        ViewEvent.setViewEventHandler(mView, mEventHandler);

        // Data from the data source takes precedence; the passed data is used only when no data
        // source is set.
        JSONObject boundData = getData();
        if (boundData == null) {
            boundData = data;
        }

        mViewTemplate.bind(mView, boundData, mStage.listener);

        // Matchers are built around the view just created, so they can only be added after create.
        mViewEventDispatcher.addMatcher(new ViewVisibleOnScrollViewEventMatcher(mStage, mView));
        mViewEventDispatcher.addMatcher(new JavaScriptEventMatcher(mStage.mActivityState));

        return mView;
    }

    public View inflateAttached(View topView, JSONObject data) {
        // The placeholder is looked up by name under topView; without it nothing is inflated and
        // null is returned.
        View targetView = mStage.viewFactory.findViewByName(mHostViewId, topView);
        if (targetView == null) {
            Log.w(TAG, "Unable to find view to attach to " + mHostViewId);
            return null;
        }

        // The new view is inflated with the placeholder tree's context.
        inflate(topView.getContext(), data);

        // Assign the same id as the original view.
        mView.setId(targetView.getId());

        // Replace the LayoutParams with the previous one because
        // we don't move #targetView
        ViewGroup.LayoutParams thisLayoutParams, thatLayoutParams;
        thisLayoutParams = targetView.getLayoutParams();
        thatLayoutParams = mView.getLayoutParams();
        // Keeps the placeholder's LayoutParams object, which suits its parent, but takes width and
        // height from the new view.
        thisLayoutParams.width = thatLayoutParams.width;
        thisLayoutParams.height = thatLayoutParams.height;
        mView.setLayoutParams(thisLayoutParams);

        // Put the current view at the exact same place.
        ViewGroup viewParent = (ViewGroup) targetView.getParent();
        // Removing and re-adding at the same index keeps sibling order; the parent must be a
        // ViewGroup for the cast to succeed.
        int indexInParent = viewParent.indexOfChild(targetView);
        viewParent.removeViewAt(indexInParent);
        viewParent.addView(mView, indexInParent);

        return mView;
    }

}
