package com.amazon.listrenderer.viewevent;

import android.util.Log;

import com.amazon.gloria.IScriptContext;
import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.gloriaduktape.DuktapeException;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;

/**
 * This class is used to process "user defined" events that are defined using action="" in a low level set of view
 * primitives.
 * <p>
 * For instances of this, {@link ActivityState}'s {@link ViewFactory} will yield an instance of {@link IScriptContext}
 * that's ready to handle evaluating the contents of the action="" attribute.
 */
public class JavaScriptEventMatcher implements ViewEventMatcher
{
    private static final String TAG = LogTag.getTagForClass(JavaScriptEventMatcher.class);

    private final ViewFactory mViewFactory;

    public JavaScriptEventMatcher(ActivityState activityState)
    {
        this.mViewFactory = activityState.viewFactory;
    }

    @Override
    public ViewEventProcessor matches(ViewEvent event)
    {
        // The context is checked on each match. With no script context, the event falls through to
        // later matchers.
        IScriptContext scriptContext = mViewFactory.getScriptContext();
        if (scriptContext == null)
        {
            return null;
        }
        AndroidIntent intent = (AndroidIntent) event.getData();
        // Any command is accepted once a script context exists, so matchers added after this one
        // are reached only when the script fails. The context found now stays with the processor
        // cached for equal events.
        return new JavaScriptViewEventProcessor(scriptContext, intent.command);
    }

    /**
     * Responsible for executing a script when the associated {@link ViewEvent} is processed.  Only contains a command
     * that's specific to this view.
     * <p>
     * See {@link JavaScriptEventMatcher#matches(ViewEvent)}.
     */
    public static class JavaScriptViewEventProcessor implements ViewEventProcessor
    {
        private final IScriptContext mScriptContext;
        private final String mCommand;

        public JavaScriptViewEventProcessor(IScriptContext scriptContext, String command)
        {
            this.mScriptContext = scriptContext;
            this.mCommand = command;
        }

        @Override
        public boolean handle(ViewEvent event)
        {
            try
            {
                mScriptContext.evaluate(mCommand, event);
                return true;
            }
            catch (DuktapeException e)
            {
                // Only DuktapeException is caught. Returning false lets the dispatcher try the
                // next matcher.
                Log.w(TAG, "Error executing script" + e.getMessage());
            }
            return false;
        }
    }
}
