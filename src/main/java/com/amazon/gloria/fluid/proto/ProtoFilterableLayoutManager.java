/*
 * Exposes a FilterableLayoutManager to scripts. inflate builds a subclass that holds the script
 * context, and the annotated static wrapper methods let scripts filter items, refresh them, look
 * them up and control span sizes. Filtering and span sizing work by naming a script function,
 * which the manager calls back through callScript with a model position.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.FilterableLayoutManager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.amazon.gloria.IScriptContext;
import com.amazon.gloria.Script;
import com.amazon.gloria.ScriptException;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.proto.ProtoGridLayoutManager;
import com.amazon.gloria.resources.Attributes;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoFilterableLayoutManager extends ProtoGridLayoutManager {

    /** Type: {@value} */
    public static final String TYPE = "FilterableLayoutManager";

    /** View class: {@value} */
    public static final Class<? extends LinearLayoutManager> VIEW_CLASS = FilterableLayoutManager.class;

    private static final String TAG = ProtoFilterableLayoutManager.class.getSimpleName();

    public ProtoFilterableLayoutManager(JSONObject template, Ids ids, IAttributes attributes) throws JSONException {
        super(template, ids, attributes);
    }

    /**
     * The manager starts with one span, and mAttributes must be an Attributes instance, because it
     * is cast to reach the script context.
     */
    @Override
    public RecyclerView.LayoutManager inflate(Context context) {
        return new FilterableLayoutManagerScriptContextWrapper(context, 1,
                ((Attributes)mAttributes).getScriptContext());
    }

    /** {@inheritDoc} */
    @Override
    public void bind(RecyclerView.LayoutManager layoutManager, JSONObject data) throws JSONException {
        super.bind(layoutManager, data);
    }

    /**
     * Non-static inner class that pairs the manager with the script context, so predicate and span
     * lookups can invoke script functions by name.
     */
    public class FilterableLayoutManagerScriptContextWrapper extends FilterableLayoutManager {

        private final IScriptContext mScriptContext;

        public FilterableLayoutManagerScriptContextWrapper(final Context context, final int spanCount, final IScriptContext scriptContext) {
            super(context, spanCount);
            mScriptContext = scriptContext;
        }

        /**
         * Returns the script function's result, or null when the call throws ScriptException,
         * which is logged rather than propagated; callers treat null as a failed call.
         */
        public Object callScript(final String functionName, final Object... args) {
            Object result = null;
            try {
                result = mScriptContext.call(functionName, args);
            } catch (ScriptException e) {
                Log.e(ProtoFilterableLayoutManager.TAG, "Error evaluating function: "+functionName, e);
            }
            return result;
        }
    };

    /**
     * Each static method takes the wrapped manager as its first argument and forwards to it, or to
     * a callback built around callScript.
     */
    @Script.Wrapper(FilterableLayoutManagerScriptContextWrapper.class)
    public static class FilterableLayoutManagerWrapper {

        @Script.METHOD
        public static void filterBy(final FilterableLayoutManagerScriptContextWrapper filterableLayoutManager, final String functionName) {
            // The predicate calls the script once per model position. A null result (script error)
            // excludes the item, and a non-Boolean result throws ClassCastException.
            filterableLayoutManager.filterBy(new FilterableLayoutManager.Predicate() {
                @Override
                public boolean test(final int modelPosition) {
                    final Object out = filterableLayoutManager.callScript(functionName, modelPosition);
                    return out != null && (Boolean)out;
                }
            });
        }

        @Script.METHOD
        public static void onItemChanged(final FilterableLayoutManagerScriptContextWrapper filterableLayoutManager, final int modelPosition) {
            filterableLayoutManager.onItemChanged(modelPosition);
        }

        @Script.METHOD
        public static View getItemAt(final FilterableLayoutManagerScriptContextWrapper filterableLayoutManager, final int modelPosition) {
            return filterableLayoutManager.getItemAt(modelPosition);
        }

        @Script.METHOD
        public static int getSpanCount(final FilterableLayoutManagerScriptContextWrapper filterableLayoutManager) {
            return filterableLayoutManager.getSpanCount();
        }

        @Script.METHOD
        public static void setSpanSize(final FilterableLayoutManagerScriptContextWrapper filterableLayoutManager, final String spanSizeFunction) {
            // The lookup receives an adapter position, converts it to a model position, and passes
            // that to the named script function.
            filterableLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    final Object out = filterableLayoutManager.callScript(spanSizeFunction,
                            filterableLayoutManager.getModelPositionAt(position));
                    // Integer results are capped at the span count; for example, 6 with a span
                    // count of 4 gives 4. Any other result, including null from a script error,
                    // gives 1, and values below 1 are not raised.
                    return (out instanceof Integer) ? Math.min((Integer)out, filterableLayoutManager.getSpanCount()) : 1;
                }
            });
        }
    }
}
