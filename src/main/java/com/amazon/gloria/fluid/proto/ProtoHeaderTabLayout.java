/*
 * Builds a header tab view from a JSON template and lets script code drive its tabs. The
 * constructor reads the "showInterpunct" setting from the template. inflate creates a view
 * subclass that carries the script context taken from the attributes, and bind applies the setting
 * only to views of that subclass. The static methods of the nested wrapper are marked for script
 * use and take that subclass as their first argument. They forward tab operations to the view and
 * send tab-selection events back to a named script function through callScript.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.HeaderTabLayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amazon.gloria.IScriptContext;
import com.amazon.gloria.Script;
import com.amazon.gloria.ScriptException;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.BooleanProperty;
import com.amazon.gloria.proto.ProtoFrameLayout;
import com.amazon.gloria.resources.Attributes;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoHeaderTabLayout extends ProtoFrameLayout {
    private static final String TAG = ProtoHeaderTabLayout.class.getSimpleName();

    public static final String TYPE = "HeaderTabLayout";
    public static final Class<HeaderTabLayout> VIEW_CLASS = HeaderTabLayout.class;

    private BooleanProperty mShowInterpunct;

    public ProtoHeaderTabLayout(JSONObject template, Ids ids, IAttributes attributes) throws JSONException {
        super(template, ids, attributes);
        // Created in the constructor rather than in init, so the property exists as soon as the
        // proto does; bind then resolves it against each data object.
        mShowInterpunct = BooleanProperty.create(mTemplate, "showInterpunct");
    }

    @Override
    public HeaderTabLayout inflate(Context context) {
        // The cast requires mAttributes to be an Attributes instance; any other IAttributes
        // implementation throws ClassCastException here.
        return new HeaderTabLayoutScriptContextWrapper(context, ((Attributes)mAttributes).getScriptContext());
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);
        // A view that inflate did not create still gets the base binding from super.bind, but it
        // never receives the interpunct setting.
        if (view instanceof HeaderTabLayoutScriptContextWrapper) {
            final HeaderTabLayoutScriptContextWrapper headerTabLayout = (HeaderTabLayoutScriptContextWrapper)view;
            // When ready rejects the property for this data, the setter is skipped and the view
            // keeps whatever interpunct state it already had.
            if (ready(mShowInterpunct, data)) {
                headerTabLayout.setShowInterpunct(mShowInterpunct.get(data, mAttributes));
            }
        }
    }

    /**
     * This is an inner class, not a static one, so each view holds an implicit reference to the
     * proto that inflated it.
     */
    public class HeaderTabLayoutScriptContextWrapper extends HeaderTabLayout {
        private final IScriptContext mScriptContext;

        public HeaderTabLayoutScriptContextWrapper(Context context, IScriptContext scriptContext) {
            super(context);
            mScriptContext = scriptContext;
        }

        /**
         * A ScriptException is logged and turned into a null result, so a caller cannot tell a
         * failed call from a function that returned null; other exceptions still propagate.
         */
        public Object callScript(String functionName, Object...args) {
            Object scriptResult = null;
            try {
                scriptResult = mScriptContext.call(functionName, args);
            } catch (ScriptException e) {
                Log.e(TAG, "Error evaluating function: " + functionName, e);
            }
            return scriptResult;
        }
    }

    //
    // Supplement the HeaderTabLayout object with additional JavaScript functionality.
    //
    @Script.Wrapper(HeaderTabLayoutScriptContextWrapper.class)
    public static class HeaderTabLayoutScriptWrapper {

        @Script.METHOD
        public static void addTab(final HeaderTabLayoutScriptContextWrapper headerTabLayout,
                                  final String text, final String accessibilityLabel,
                                  final Object data) {
            headerTabLayout.addTab(text, accessibilityLabel, data);
        }

        @Script.METHOD
        public static void setOnTabSelectedListener(final HeaderTabLayoutScriptContextWrapper headerTabLayout,
                                                    final String listenerFunction) {
            // This adds a listener rather than replacing one. Calling it twice makes every
            // selection invoke both script functions.
            headerTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(final TabLayout.Tab tab) {
                    // The script function receives three arguments in this order: the tab's custom
                    // view, its header text and its tag. Its return value is discarded.
                    headerTabLayout.callScript(listenerFunction, tab.getCustomView(),
                                           HeaderTabLayout.getHeaderTabText(tab),
                                           tab.getTag());
                }

                // Unselect and reselect events are not forwarded to script.
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        @Script.METHOD
        public static void setSelectedTab(final HeaderTabLayoutScriptContextWrapper headerTabLayout,
                                          final int position) {
            // TabLayout.getTabAt returns null for an index outside 0..count-1. With three tabs,
            // position 3 or -1 logs an error and selects nothing.
            final TabLayout.Tab tab = headerTabLayout.getTabAt(position);
            final boolean isAvailable = tab != null;
            if (isAvailable) {
                tab.select();
            } else {
                Log.e(TAG, String.format("setSelectedTab: Header tab at index '%d' is null", position));
            }
        }

        @Script.METHOD
        public static View getTabViewAt(final HeaderTabLayoutScriptContextWrapper headerTabLayout,
                                        final int position) {
            View tabView = null;
            final TabLayout.Tab tab = headerTabLayout.getTabAt(position);
            final boolean isAvailable = tab != null;
            if (isAvailable) {
                // This can still be null when the tab exists but has no custom view; that case is
                // returned without a log entry.
                tabView = tab.getCustomView();
            } else {
                Log.e(TAG, String.format("getTabViewAt: Header tab at index '%d' is null", position));
            }
            return tabView;
        }

        @Script.METHOD
        public static View getTabTextViewAt(final HeaderTabLayoutScriptContextWrapper headerTabLayout,
                                             final int position) {
            // A missing text view is logged and null is returned to the script, which must check
            // for it.
            final TextView tabTextView = headerTabLayout.getTabTextViewAt(position);
            final boolean isAvailable = tabTextView != null;
            if (!isAvailable) {
                Log.e(TAG, String.format("setSelectedTab: Header tab at index '%d' is null", position));
            }
            return tabTextView;
        }

        @Script.METHOD
        public static void removeAllTabs(final HeaderTabLayoutScriptContextWrapper headerTabLayout) {
            headerTabLayout.removeAllTabs();
        }

        @Script.METHOD
        public static void softStagger(final HeaderTabLayoutScriptContextWrapper headerTabLayout) {
            headerTabLayout.softStagger();
        }

    }
}
