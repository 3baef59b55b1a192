package com.amazon.listrenderer.viewevent;

import android.view.View;

import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.listrenderer.stage.Stage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class VisibleOnScrollViewEventMatcher implements ViewEventMatcher
{
    private static final String NUMBER = "(?:(-?\\d+))";
    private static final String SINGLE_QUOTED = "(?:'([^']+)')";
    private static final String DBL_QUOTED = "(?:\"([^\"]+)\")";
    /**
     * Group 1 holds a double-quoted view name, group 2 a single-quoted one, and group 3 an integer
     * view id.
     */
    private static final String SCROLL = "\\s*visibleOnScroll\\(\\s*(?:" + DBL_QUOTED + "|" + SINGLE_QUOTED + "|" +
            NUMBER + ")\\s*";
    protected final Stage mStage;
    private final Matcher mMatcher;
    protected final View mTopView;

    public VisibleOnScrollViewEventMatcher(Stage mStage, View mTopView)
    {
        this.mStage = mStage;
        this.mTopView = mTopView;
        // The Matcher is shared by subclasses and reset per call, so findVisibleView must not run
        // concurrently.
        mMatcher = Pattern.compile(SCROLL).matcher("");
    }

    /**
     * Finds the View targeted by the {@link AndroidIntent} which is carried by the provided {@link ViewEvent}
     * @param event the event whose command names the view
     * @return the targeted view, or null if the command does not match
     */
    protected View findVisibleView(ViewEvent event)
    {
        final AndroidIntent intent = (AndroidIntent) event.getData();
        mMatcher.reset(intent.command);
        View result = null;
        if (mMatcher.find())
        {
            String name = mMatcher.group(1);
            if (name == null)
            {
                name = mMatcher.group(2);
            }
            if (name != null)
            {
                result = mStage.viewFactory.findViewByName(name, mTopView);
            }
            else
            {
                // Try ID if name not given.
                name = mMatcher.group(3);
                // For visibleOnScroll(42), id 42 is looked up under mTopView. A digit run outside
                // int range makes parseInt throw NumberFormatException, which is not caught here.
                final int id = Integer.parseInt(name);
                result = mTopView.findViewById(id);
            }
        }
        return result;
    }
}
