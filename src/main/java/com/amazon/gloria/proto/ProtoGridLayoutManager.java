/*
 * Builds and updates a GridLayoutManager. The span count, orientation and reverse flag known
 * without item data fix the manager at inflate, and bind later applies any values that depend on
 * the data.
 */
package com.amazon.gloria.proto;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.IntegerProperty;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template node for a GridLayoutManager, with the LinearLayoutManager keys plus "spanCount".
 */
public class ProtoGridLayoutManager extends ProtoLinearLayoutManager {
    public static final String TYPE = "GridLayoutManager";
    public static final Class<? extends LinearLayoutManager> VIEW_CLASS = GridLayoutManager.class;

    private IntegerProperty mSpanCount;

    public ProtoGridLayoutManager(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mSpanCount = IntegerProperty.create(mTemplate, "spanCount");
    }

    @Override
    public RecyclerView.LayoutManager inflate(Context context) {
        // Data is null here, so a bound "spanCount" is not ready and the grid starts with one span
        // until bind.
        int spanCount = ready(mSpanCount, null) ? mSpanCount.get(null, mAttributes) : 1;
        // GridLayoutManager rejects a span count below 1, and a non-numeric value reads as 0, so
        // both are raised to 1.
        return new GridLayoutManager(context, Math.max(1, spanCount), getOrientation(), getReverseLayout());
    }

    @Override
    public void bind(RecyclerView.LayoutManager manager, JSONObject data) throws JSONException {
        // The parent applies orientation and reverse layout first.
        super.bind(manager, data);
        if (manager instanceof GridLayoutManager && ready(mSpanCount, data)) {
            ((GridLayoutManager) manager).setSpanCount(Math.max(1, mSpanCount.get(data, mAttributes)));
        }
    }
}
