package com.amazon.listrenderer.scripting;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.amazon.alexa.pojo.listrenderer.directive.NavigatePayload;
import com.amazon.gloria.IScriptContext;
import com.amazon.gloria.Script;
import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.LayoutManagerDelegateFactory;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.ScrollConfigProvider;
import com.amazon.listrenderer.events.NavigateDirectiveEvent;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.model.RenderingListItem;
import com.amazon.listrenderer.navigation.Navigator;
import com.amazon.listrenderer.navigation.NavigatorFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This allows JavaScript to start navigation (if a navigator is available), and interact with
 * the model to get data or update a single item in the collection.
 *
 * For example, a script can start navigation through gloria.navigate:
 *
 *  sendScroll : function(view) {
 *      let scrollParams = {"token": "testToken"};
 *      scrollParams.direction = "DOWN";
 *      let scrollPayload = JSON.stringify(scrollParams);
 *      gloria.navigate(view, scrollPayload);
 *  }
 *
 * Gloria is registered through the scriptContext in JavaScript land as "gloria" and
 * therefore should be referenced directly from any script file as such.
 *
 * @see JavascriptObjectManager#initialize()
 */
public class JavaScriptGloria extends JavascriptObjectManager {
    private static final String TAG = LogTag.getTagForClass(JavaScriptGloria.class);

    @VisibleForTesting
    NavigatorFactory mNavigatorFactory;

    @VisibleForTesting
    Navigator mActiveNavigator;

    @VisibleForTesting
    ScrollConfigProvider mScrollConfigProvider;

    @VisibleForTesting
    LayoutManagerDelegateFactory mLayoutManagerDelegateFactory;

    @VisibleForTesting
    ListItemCollection mListItemCollection;

    /**
     * Set by initialize and cleared in tearDown.
     */
    private IScriptContext mScriptContext;

    /**
     * Registers with JavaScript
     * @param viewFactory view factory to which this object will be registered
     * @param context Android context used by the script executor
     */
    public JavaScriptGloria(final ViewFactory viewFactory,
                            final Context context,
                            final NavigatorFactory navigatorFactory,
                            final ScrollConfigProvider scrollConfigProvider,
                            final LayoutManagerDelegateFactory layoutManagerDelegateFactory,
                            final ListItemCollection listItemCollection) {
        this(viewFactory, context, navigatorFactory, null, scrollConfigProvider, layoutManagerDelegateFactory,
                listItemCollection);
    }

    @VisibleForTesting
    JavaScriptGloria(final ViewFactory viewFactory,
                     final Context context,
                     final NavigatorFactory navigatorFactory,
                     final Navigator activeNavigator,
                     final ScrollConfigProvider scrollConfigProvider,
                     final LayoutManagerDelegateFactory layoutManagerDelegateFactory,
                     final ListItemCollection listItemCollection) {
        super(viewFactory, context);
        this.mNavigatorFactory = navigatorFactory;
        this.mActiveNavigator = activeNavigator;
        this.mScrollConfigProvider = scrollConfigProvider;
        this.mLayoutManagerDelegateFactory = layoutManagerDelegateFactory;
        mListItemCollection = listItemCollection;
    }

    @Override
    public void initialize() {
        // Must run before tearDown, which nulls mViewFactory.
        mScriptContext = mViewFactory.getScriptContext();
        if (mScriptContext != null) {
            // Skipped when there is no script context, so scripts then have no "gloria" object.
            mScriptContext.registerObject("gloria", this);
        }
    }

    /**
     * Starts navigation with the {@link NavigatorFactory} that is passed into this instance
     *
     * @param thisObject the context where the scrollable layout is present
     * @param navigatePayload the directive payload that would be used to construct {@link com.amazon.alexa.pojo.listrenderer.directive.NavigatePayload}
     */
    @Script.METHOD
    public void navigate(final View thisObject, final String navigatePayload) {
        // Rejected here so the JSONObject constructor is never given null.
        if (navigatePayload == null) {
            Log.e(TAG, "Navigate payload cannot be null");
            return;
        }
        // Null when the payload is not valid JSON or NavigatePayload cannot be built from it.
        NavigateDirectiveEvent navigateEvent = buildNavigateDirectiveEvent(navigatePayload);
        if (navigateEvent == null) {
            Log.wtf(TAG, "Cannot build dummy navigate event");
            return;
        }
        // Replaces the reference that stopNavigation compares against; the previous navigator is
        // not stopped here.
        mActiveNavigator = mNavigatorFactory.get(mScrollConfigProvider, thisObject, mViewFactory, navigateEvent,
                mLayoutManagerDelegateFactory, null);
        // The factory may not provide a navigator
        if (mActiveNavigator == null) {
            // mActiveNavigator is left null, so a later stopNavigation only logs.
            Log.wtf(TAG, "Navigator not found, cannot perform navigation");
            return;
        }
        mActiveNavigator.start();
    }

    @Script.METHOD
    public int getTotalItemCount() {
        // Returns 0 when there is no collection, including after tearDown.
        return mListItemCollection != null ? mListItemCollection.getTotalItems() : 0;
    }

    /**
     * Serializes the model to a JSONObject string.
     * @return stringified JSONObject representation of the {@link ListItemCollection}, or an empty string in case
     *         of error
     */
    @Script.METHOD
    public String getModel() {
        // Scripts receive an empty string both here and on serialization failure, so an empty
        // string is never a valid model.
        if (mListItemCollection == null) {
            Log.e(TAG, "getModel: model data is null");
            return "";
        }

        String model = "";
        try {
            JSONObject modelObject = mListItemCollection.toJson();
            model = modelObject.toString();
        } catch (JSONException | NullPointerException exception) {
            Log.wtf(TAG, "Exception thrown getting model", exception);
        }

        return model;
    }

    /**
     * Retrieves the data of the model item at an index, as a stringified JSONObject using
     * {@link JSONObject#toString()}
     * @param index the index of the element to be extracted from the collection
     * @return stringified JSONObject representation of the listItem at the index or an empty string in case
     *         of error.
     */
    @Script.METHOD
    public String getItem(final int index) {
        if (mListItemCollection == null) {
            Log.e(TAG, "getItem: model data is null");
            return "";
        }
        RenderingListItem item = mListItemCollection.getListItem(index);
        // Scripts see an empty string both for a null item and for an item with no data.
        if (item == null) {
            Log.e(TAG, String.format("getItem: item at index '%d' is null", index));
            return "";
        }
        JSONObject data = item.getData();
        if (data == null) {
            Log.e(TAG, String.format("getItem: data for item at index '%d' is null", index));
            return "";
        }

        return data.toString();
    }

    /**
     * Updates the existing model item at a given index with a new {@link JSONObject} model data, safely encapsulated
     * into a string.
     *
     * @param index index of the model item to be updated
     * @param modelPayload stringified representation of {@link JSONObject} to be updated
     */
    @Script.METHOD
    public void updateItem(final int index, final String modelPayload) {
        // Used only for the null-collection case.
        final String UPDATE_ITEM_ERROR_MESSAGE = "updateItem: mListItemCollection is null, doing nothing";

        if (mListItemCollection == null) {
            Log.e(TAG, UPDATE_ITEM_ERROR_MESSAGE);
            return;
        }
        JSONObject data;
        try {
            // The payload is parsed before the lookup, so an invalid payload leaves the stored
            // item unchanged.
            data = new JSONObject(modelPayload);
            RenderingListItem previousItem = mListItemCollection.getListItem(index);
            if (previousItem == null) {
                Log.e(TAG, String.format("updateItem: item at index '%d' is null, no item to update", index));
            } else {
                // The data is set on a clone rather than on the stored item, and the clone is
                // handed to updateItem.
                final RenderingListItem updatedItem = previousItem.clone();
                updatedItem.setData(data);
                mListItemCollection.updateItem(index, updatedItem);
            }
        } catch (JSONException e) {
            Log.e(TAG, String.format("Error parsing payload '%s' into JSONObject", modelPayload));
        }
    }

    @Override
    public void tearDown() {
        super.tearDown();
        mScriptContext = null;
        mNavigatorFactory = null;
        mActiveNavigator = null;
        mScrollConfigProvider = null;
        mLayoutManagerDelegateFactory = null;
        mListItemCollection = null;
    }

    /**
     * Stops the navigator from within JavaScript. Stop will only be called if the nameOfNavigator is
     * currently in the active state.
     *
     * @param nameOfNavigator name of the navigator to stop
     */
    @Script.METHOD
    public void stopNavigation(final String nameOfNavigator) {
        // TextUtils.equals treats two nulls as equal; only the most recently started navigator can
        // be stopped.
        if (mActiveNavigator != null && TextUtils.equals(nameOfNavigator, mActiveNavigator.getName())) {
            mActiveNavigator.stop();
        } else {
            // Also logged when no navigator has been started or navigate failed.
            Log.w(TAG, String.format("%s navigator is not active anymore", nameOfNavigator));
        }
    }

    private static NavigateDirectiveEvent buildNavigateDirectiveEvent(String navigatePayload) {
        NavigateDirectiveEvent event = null;
        try {
            JSONObject navigatePayloadJSON = new JSONObject(navigatePayload);
            // Any listIdentifier supplied by the script is replaced with an empty string before
            // fromJson.
            navigatePayloadJSON.put("listIdentifier", "");
            NavigatePayload payload = NavigatePayload.fromJson(navigatePayloadJSON);
            // Built with null for the first two constructor arguments; only the payload comes from
            // the script.
            event = new NavigateDirectiveEvent(null, null, payload);
        } catch (JSONException e) {
            // Returns null, which navigate logs before giving up.
            Log.wtf(TAG, "Error parsing JavaScript navigate payload, cannot perform navigation");
        }
        return event;
    }
}
