package com.amazon.listrenderer.packaging;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.ViewTemplate;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This packages a template based on the given model with the given {@link ViewFactory.Listener}
 * inside the given {@link ViewGroup}.
 *
 */
public class TemplatePackager {

    private static final String TAG = LogTag.getTagForClass(TemplatePackager.class);
    private final ActivityState mActivityState;

    public TemplatePackager(ActivityState activityState) {
        // A null state is rejected up front. The calls below dereference it without further
        // checks.
        if (activityState == null) {
            throw new IllegalArgumentException("argument cannot be null");
        }
        mActivityState = activityState;
    }

    /**
     * Packages a template with model {@code null}.
     *
     * @param templateContainerId the id of the containing {@link ViewGroup} in the root hierarchy.
     * @param templateJSONObject the JSONObject template to package.
     * @param listener the listener-domain proxy to set on the template's views.
     *
     * @return the containing view group that holds the template.
     */
    public ViewGroup packageTemplate(
            final int templateContainerId,
            final JSONObject templateJSONObject,
            final ViewFactory.Listener listener) {
        return packageTemplate(templateContainerId, templateJSONObject, listener,
                null);
    }

    /**
     * Packages a template with given model.
     *
     * @param templateContainerId the id of the containing {@link ViewGroup} in the root hierarchy.
     * @param templateJSONObject the JSONObject template to package.
     * @param listener the listener-domain proxy to set on the template's views.
     * @param modelJSONObject the JSONObject model.
     *
     * @return the containing view group that holds the template.
     */
    public ViewGroup packageTemplate(
            final int templateContainerId,
            final JSONObject templateJSONObject,
            final ViewFactory.Listener listener,
            final JSONObject modelJSONObject) {

        // Both the reference holder and its referent are checked, because the referent can be
        // cleared.
        if (mActivityState.root == null) {
            Log.w(TAG, "Root view null.");
            return null;
        }
        ViewGroup root = mActivityState.root.get();
        if (root == null) {
            return null;
        }
        ViewGroup container = (ViewGroup) root.findViewById(templateContainerId);
        if (container == null) {
            Log.w(TAG, "Could not find container.");
            return null;
        }

        // The container is emptied before the template is built, so every later failure or null
        // return leaves it empty. A null template returns the empty container with its visibility
        // unchanged.
        container.removeAllViews();

        if (templateJSONObject != null) {
            try {
                ViewTemplate template = mActivityState.viewFactory.template(templateJSONObject);
                Activity activity = mActivityState.activity.get();
                if (activity == null) {
                    // This returns null after the container has already been cleared.
                    Log.wtf(TAG, "Activity null");
                    return null;
                }
                View view = template.create(activity, listener);
                // With a null model the views are created but never bound.
                if (modelJSONObject != null) {
                    template.bind(view, modelJSONObject, listener);
                }
                container.addView(view);
                container.setVisibility(View.VISIBLE);

            } catch (JSONException exception) {
                // The hidden container is still returned, so the return value alone does not show
                // that the template failed.
                Log.wtf(TAG, "packageTemplate, exception", exception);
                container.setVisibility(View.GONE);
            }
        }
        return container;
    }

}
