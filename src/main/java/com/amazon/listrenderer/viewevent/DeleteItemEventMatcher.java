/*
 * Recognizes deleteItem commands carried in an event's AndroidIntent and turns each into a
 * processor that removes the named item through the ItemTransactionManager. matches() pulls the id
 * out of the command text and captures it in a new handler. The handler's handle() wraps that id
 * in a RenderingListItem, passes it to deleteItem and reports the event as handled.
 */
package com.amazon.listrenderer.viewevent;

import android.util.Log;

import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.controllers.ItemTransactionManager;
import com.amazon.listrenderer.model.RenderingListItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeleteItemEventMatcher implements ViewEventMatcher
{

    private static final String TAG = LogTag.getTagForClass(DeleteItemEventMatcher.class);

    private static final String SINGLE_QUOTED = "(?:'([^']+)'";
    private static final String DBL_QUOTED = "(?:\"([^\"]+)\")";
    /**
     * Group 1 holds a single-quoted id and group 2 a double-quoted one. No closing parenthesis is
     * required after the id, so deleteItem('a1' and deleteItem("a1") both yield the id a1.
     */
    private static final String DELETE = "\\s*deleteItem\\(\\s*" + SINGLE_QUOTED + "|" + DBL_QUOTED + "\\s*)";

    private final Matcher mMatcher;
    private ItemTransactionManager mTransactionManager;

    public DeleteItemEventMatcher(ItemTransactionManager transactionManager)
    {
        this.mTransactionManager = transactionManager;
        // One Matcher is built here and reset for every command, so matches() shares this state
        // between calls and is not meant for concurrent use.
        mMatcher = Pattern.compile(DELETE).matcher("");
    }

    @Override
    public ViewEventProcessor matches(ViewEvent event)
    {
        final AndroidIntent intent = (AndroidIntent) event.getData();
        ViewEventProcessor result = null;
        mMatcher.reset(intent.command);
        // find() looks for the call anywhere in the command text. A command with no deleteItem
        // call leaves result null, so the dispatcher moves on to its other matchers.
        if (mMatcher.find())
        {
            String id = mMatcher.group(1);
            if (id == null)
            {
                id = mMatcher.group(2);
            }
            if (id != null)
            {
                Log.d(TAG, "Handling command: " + intent.command);
                result = new DeleteItemEventHandler(mTransactionManager, id);
            }
        }
        return result;
    }

    private class DeleteItemEventHandler implements ViewEventProcessor
    {

        private final ItemTransactionManager mTransactionManager;

        private final String mId;

        public DeleteItemEventHandler(ItemTransactionManager transactionManager, String mId)
        {
            this.mTransactionManager = transactionManager;
            this.mId = mId;
        }

        @Override
        public boolean handle(ViewEvent event)
        {
            mTransactionManager.deleteItem(new RenderingListItem(mId));
            return true;
        }
    }
}
