/*
 * Recognizes editItemProperty commands and builds processors that write the event's extra value
 * into one property of an item's JSON data. matches() splits the command into an item id, an
 * object path and a property name. The handler looks up the item through the
 * ItemTransactionManager and edits a copy of its data. It stores the result back with updateItem,
 * and it returns true only when every step succeeds.
 */
package com.amazon.listrenderer.viewevent;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.controllers.ItemTransactionManager;
import com.amazon.listrenderer.model.RenderingListItem;
import com.amazon.listrenderer.utils.JSONUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EditItemPropertyEventMatcher implements ViewEventMatcher
{

    private static final String TAG = LogTag.getTagForClass(EditItemPropertyEventMatcher.class);

    /**
     * Each argument is a single-quoted run with no quote inside and may be empty. For example,
     * editItemProperty('42', '', 'title') gives id 42, an empty object path and property title.
     */
    private static final String SINGLE_QUOTED = "(?:'([^']*))'";
    private static final String EDIT = "editItemProperty\\(\\s*" + SINGLE_QUOTED + "\\s*,\\s*" + SINGLE_QUOTED +
            "\\s*,\\s*" + SINGLE_QUOTED + "\\s*\\)";

    private final Matcher mMatcher;
    private final ItemTransactionManager mTransactionManager;

    public EditItemPropertyEventMatcher(ItemTransactionManager transactionManager)
    {
        this.mTransactionManager = transactionManager;
        // The same Matcher is reset for every command, so matches() keeps shared state between
        // calls.
        mMatcher = Pattern.compile(EDIT).matcher("");
    }

    @Override
    public ViewEventProcessor matches(ViewEvent event)
    {
        final AndroidIntent intent = (AndroidIntent) event.getData();
        ViewEventProcessor result = null;
        mMatcher.reset(intent.command);
        if (mMatcher.find())
        {
            String id = mMatcher.group(1);
            String objectPath = mMatcher.group(2);
            String property = mMatcher.group(3);

            if (id != null && objectPath != null && property != null)
            {
                Log.d(TAG, "Handling command: " + intent.command);
                result = new EditItemPropertyEventHandler(mTransactionManager, id, objectPath, property);
            }
            else
            {
                Log.d(TAG, String.format("id = %s, objectPath = %s, property = %s", id, objectPath, property));
            }
        }
        return result;
    }

    private class EditItemPropertyEventHandler implements ViewEventProcessor
    {

        private final ItemTransactionManager mTransactionManager;

        private final String mId;
        private final String mObjectPath;
        private final String mProperty;

        public EditItemPropertyEventHandler(ItemTransactionManager transactionManager, String mId, String mObjectPath,
                String property)
        {
            this.mTransactionManager = transactionManager;
            this.mId = mId;
            this.mObjectPath = mObjectPath;
            this.mProperty = property;
        }

        @Override
        public boolean handle(ViewEvent event)
        {
            boolean result = false;
            // When no item has this id, the handler logs, changes nothing and returns false.
            RenderingListItem target = mTransactionManager.findItemById(mId);
            if (target == null)
            {
                Log.wtf(TAG, "Could not find item by identifier " + mId);
            }
            else
            {
                // Work on a copy so the stored item is not changed in place
                target = target.clone();
                final JSONObject data;
                try
                {
                    // Parsing the string form yields a separate JSON tree, so the puts below never
                    // touch the stored item's data. toUpdate starts at that root and may move to a
                    // nested object inside it, so a put there still lands in data.
                    data = new JSONObject(target.getData().toString());
                    JSONObject toUpdate = data;
                    // An empty path writes the property on the top-level data object. Otherwise
                    // the path must resolve to a JSONObject; if it does not, the edit is dropped
                    // and false is returned.
                    if (!TextUtils.isEmpty(mObjectPath))
                    {
                        Object path = JSONUtil.getJSONPath(toUpdate, mObjectPath);
                        if (path instanceof JSONObject)
                        {
                            toUpdate = (JSONObject) path;
                        }
                        else
                        {
                            Log.wtf(TAG, "Path is not JSON object.");
                            return result;
                        }
                    }
                    // The event's extra becomes the value, replacing any earlier value stored
                    // under the same property name.
                    toUpdate.put(mProperty, event.getExtra());
                }
                catch (JSONException e)
                {
                    Log.wtf(TAG, "Error placing property in element", e);
                    return result;
                }
                target.setData(data);
                mTransactionManager.updateItem(target);
                // On a false result, ViewEventDispatcher keeps trying its remaining matchers for
                // this event.
                result = true;
            }
            return result;
        }
    }
}
