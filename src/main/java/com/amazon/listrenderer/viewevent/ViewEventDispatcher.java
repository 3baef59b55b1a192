package com.amazon.listrenderer.viewevent;

import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.listrenderer.LogTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * For a given {@link ViewEvent}, a list of {@link ViewEventMatcher}s are check against the incoming ViewEvent. If
 * there exists a match, then a {@link ViewEventProcessor} may return and respective method responsible for handling
 * the event are called.
 * <p>
 * If there is no match, then a {@link DefaultViewEventProcessor} is stored for the event.
 * <p>
 * As each {@link ViewEvent} is handled, it may return a ViewEventProcessor and later used for processing the
 * {@link ViewEvent}, to prevent duplicate checks.
 */
public class ViewEventDispatcher
{
    private static final String TAG = LogTag.getTagForClass(ViewEventDispatcher.class);
    private List<ViewEventMatcher> mMatcherList;
    private Map<ViewEvent, ViewEventProcessor> mProcessorMap;

    @VisibleForTesting protected final DefaultViewEventProcessor mDefaultHandler = new DefaultViewEventProcessor();

    @VisibleForTesting
    protected ViewEventDispatcher(List<ViewEventMatcher> mMatcherList, Map<ViewEvent, ViewEventProcessor> mProcessorMap)
    {
        this.mMatcherList = mMatcherList;
        this.mProcessorMap = mProcessorMap;
    }

    public ViewEventDispatcher()
    {
        this(new ArrayList<ViewEventMatcher>(), new HashMap<ViewEvent, ViewEventProcessor>());
    }

    public ViewEventDispatcher addMatcher(ViewEventMatcher matcher)
    {
        mMatcherList.add(matcher);
        return this;
    }

    /**
     * The logic flow is as follows:
     * <p>
     * <ol>
     * <li>Check to see if we've come across this same {@link ViewEvent} prior. If there is a match,
     * then relay to the {@link ViewEventProcessor} and return whether that {@link ViewEventProcessor}
     * handled the incoming event.
     * <li>If no match, then enumerate the list of {@link ViewEventMatcher}s to see if there is match.
     * If there is match, relay to the returned {@link ViewEventProcessor}.
     * <li>If There is at least one {@link ViewEventProcessor} that returns true, then that's the
     * one that will process the incoming {@link ViewEvent} in the future.
     * <li>Otherwise, return false.
     */
    public boolean handle(ViewEvent event)
    {
        boolean result = false;
        Object value = event.getData();
        // Only COMMAND intents are dispatched. Anything else returns false and is never cached.
        if (value instanceof AndroidIntent && AndroidIntent.ActionType.COMMAND == ((AndroidIntent) value).type)
        {
            // The event is used as a HashMap key. A later event equal to a stored clone reuses its
            // processor without re-matching, even if that processor now returns false.
            ViewEventProcessor eventHandler = mProcessorMap.get(event);
            if (eventHandler != null)
            {
                result = eventHandler.handle(event);
            }
            else
            {
                // Matchers run in insertion order. The first processor that returns true wins, and
                // later matchers are not asked.
                for (ViewEventMatcher matcher : mMatcherList)
                {
                    eventHandler = matcher.matches(event);
                    if (eventHandler != null && eventHandler.handle(event))
                    {
                        // A clone is stored so later changes to the passed event do not alter the
                        // key.
                        mProcessorMap.put(event.clone(), eventHandler);
                        return true;
                    }
                }
                // When no processor succeeds, equal events are ignored from then on. Entries are
                // only ever added here.
                mProcessorMap.put(event.clone(), mDefaultHandler);
            }
        }
        return result;
    }

    private static class DefaultViewEventProcessor implements ViewEventProcessor
    {
        @Override
        public boolean handle(ViewEvent event)
        {
            Log.d(TAG, "ignored " + event);
            return false;
        }
    }
}
