/*
 * Builds a vertical StickyHeaderLayoutManager from a JSON template and, on each bind, sets which
 * view type sticks as the header from the "stickyHeaderViewHolderId" integer. init creates that
 * property after the superclass has initialised, and bind reads it, so init has to run before
 * bind.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.StickyHeaderLayoutManager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.IntegerProperty;
import com.amazon.gloria.proto.ProtoLinearLayoutManager;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoStickyHeaderLayoutManager extends ProtoLinearLayoutManager{

    private static final boolean DEBUG = false;

    public static final String TYPE = "StickyHeaderLayoutManager";
    public static final Class<? extends LinearLayoutManager> VIEW_CLASS = StickyHeaderLayoutManager.class;
    /**
     * The key says view holder id, but its value is passed to setStickyViewType as a view type.
     */
    private static final String STICKY_HEADER_VIEW_HOLDER_TEMPLATE_ID = "stickyHeaderViewHolderId";

    private IntegerProperty mStickyHeaderViewHolderId;

    public ProtoStickyHeaderLayoutManager(JSONObject template, Ids ids, IAttributes attrs) throws JSONException {
        super(template, ids, attrs);
    }

    @Override
    public RecyclerView.LayoutManager inflate(Context context) {
        // Orientation is fixed to vertical and reverseLayout to false, so the template cannot
        // change either through this class.
        return new StickyHeaderLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mStickyHeaderViewHolderId = IntegerProperty.create(mTemplate, STICKY_HEADER_VIEW_HOLDER_TEMPLATE_ID);
    }

    @Override
    public void bind(RecyclerView.LayoutManager manager, JSONObject data) throws JSONException {
        super.bind(manager, data);

        // The type check and the readiness check are combined, so a manager of another type, or
        // data the property is not ready for, gets only the superclass binding.
        if ( (manager instanceof StickyHeaderLayoutManager) && ready(mStickyHeaderViewHolderId, data)) {

            // The value is resolved from the data together with mAttributes, so it can vary from
            // one bound item to the next.
            int viewType = mStickyHeaderViewHolderId.get(data, mAttributes);

            ((StickyHeaderLayoutManager) manager).setStickyViewType(viewType);
        }
    }
}
