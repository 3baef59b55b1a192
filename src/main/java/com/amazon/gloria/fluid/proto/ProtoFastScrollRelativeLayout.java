/*
 * Prototype for a two-child relative layout. After the base relative-layout binding, bind finds
 * the fast-scroll child and the single-item child and tags each one with its own id. It locates
 * them by id lookup, or else by child order; init adds nothing to the parent.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.FastScrollRelativeLayout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.fluid.R;
import com.amazon.gloria.proto.ProtoRelativeLayout;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prototype for FastScrollRelativeLayout
 */
public class ProtoFastScrollRelativeLayout extends ProtoRelativeLayout {

    /** Type: {@value} */
    public static final String TYPE = "FastScrollRelativeLayout";

    /** View class: {@value} */
    public static final Class<? extends View> VIEW_CLASS = FastScrollRelativeLayout.class;

    /**
     * Create proto.
     *
     * @param template
     *            JSON template.
     * @param ids
     *            Ids mapping
     * @throws JSONException
     *             if template is invalid
     */
    public ProtoFastScrollRelativeLayout(JSONObject template, Ids ids, IAttributes attributes) throws JSONException {
        super(template, ids, attributes);
    }

    /** {@inheritDoc} */
    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
    }

    /** {@inheritDoc} */
    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);

        if (view instanceof RelativeLayout) {

            // Exactly two children are required; with any other count, including zero, binding
            // stops after logging and no tags are set.
            if (((RelativeLayout) view).getChildCount() != 2) {
                Log.wtf(TAG, "ProtoFastScrollRelativeLayout should have 2 children");
                return;
            }

            // Try getting the child views by their id. If they are not available, get them by their
            // index order in the layout.
            View fastScroll = view.findViewById(R.id.fast_scroll);
            View singleItem = view.findViewById(R.id.single_item);

            // If either id lookup misses, both views are taken by position instead, with child 0
            // as the fast-scroll view and child 1 as the single item; any view already found by id
            // is discarded.
            if (fastScroll == null || singleItem == null) {
                fastScroll = ((RelativeLayout) view).getChildAt(0);
                singleItem = ((RelativeLayout) view).getChildAt(1);

                if (fastScroll == null || singleItem == null) {
                    Log.w(TAG, "Cannot find fastscroll and/or singleitem views, can't set tags");
                    return;
                }
            }

            // The tag value is the id resource integer itself, so each child can be recognized by
            // comparing getTag() with the same id.
            fastScroll.setTag(R.id.fast_scroll);
            singleItem.setTag(R.id.single_item);

        } else Log.wtf(TAG, "ProtoFastScrollRelativeLayout must be an instance of RelativeLayout");

    }
}
