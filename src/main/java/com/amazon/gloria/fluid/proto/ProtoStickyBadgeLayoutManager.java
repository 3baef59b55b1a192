/*
 * Turns a JSON template into a StickyBadgeLayoutManager and keeps its three sticky-badge settings
 * in step with bound data. inflate builds the bare manager, init reads the three integer
 * properties from the template once the superclass has initialised, and bind applies them to a
 * manager on each data update. bind reads the fields that init assigns, so init has to run first.
 * Each setting is applied on its own, so one data object can change some settings and leave the
 * rest as they were.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.StickyBadgeLayoutManager;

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

public class ProtoStickyBadgeLayoutManager extends ProtoLinearLayoutManager{

    private static final boolean DEBUG = false;

    public static final String TYPE = "StickyBadgeLayoutManager";
    public static final Class<? extends LinearLayoutManager> VIEW_CLASS = StickyBadgeLayoutManager.class;

    /**
     * These template keys must match exactly, including the "OffSet" spelling of the offset key.
     */
    private static final String STICKY_BADGE_VIEW_TYPE_STICKY_ID = "stickyBadgeViewTypeStickyId";
    private static final String STICKY_BADGE_VIEW_TYPE_COLLISION_ID = "stickyBadgeViewTypeCollisionId";
    private static final String STICKY_BADGE_VIEW_OFSET_FROM_TOP = "stickyBadgeOffSetFromTop";

    private IntegerProperty mViewTypeSticky;

    private IntegerProperty mViewTypeCollision;

    private IntegerProperty mStickyBadgeOffsetFromTop;

    public ProtoStickyBadgeLayoutManager(JSONObject template, Ids ids, IAttributes attrs) throws JSONException {
        super(template, ids, attrs);
    }

    @Override
    public RecyclerView.LayoutManager inflate(Context context) {
        // The manager starts with its defaults; the sticky, collision and offset settings are only
        // applied later in bind.
        return new StickyBadgeLayoutManager(context);
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        // The properties are created from the template that the superclass holds, not from bound
        // data, so they are built once per prototype.
        mViewTypeSticky = IntegerProperty.create(mTemplate, STICKY_BADGE_VIEW_TYPE_STICKY_ID);
        mViewTypeCollision = IntegerProperty.create(mTemplate, STICKY_BADGE_VIEW_TYPE_COLLISION_ID);
        mStickyBadgeOffsetFromTop = IntegerProperty.create(mTemplate, STICKY_BADGE_VIEW_OFSET_FROM_TOP);
    }

    @Override
    public void bind(RecyclerView.LayoutManager manager, JSONObject data) throws JSONException {
        super.bind(manager, data);

        // Any other manager type receives only the superclass binding, which avoids a
        // ClassCastException on the casts below.
        if (manager instanceof StickyBadgeLayoutManager) {

            // Each property is applied only when ready reports it for this data, so if one is not
            // ready the others are still set.
            if (ready(mViewTypeSticky, data)) {
    
                // The value is resolved against both the bound data and mAttributes before it is
                // used as the sticky view type.
                int viewType = mViewTypeSticky.get(data, mAttributes);
    
                ((StickyBadgeLayoutManager) manager).setViewTypeSticky(viewType);
            }
    
            if (ready(mViewTypeCollision, data)) {
    
                int viewType = mViewTypeCollision.get(data, mAttributes);
    
                ((StickyBadgeLayoutManager) manager).setViewTypeCollision(viewType);
            }
    
            if (ready(mStickyBadgeOffsetFromTop, data)) {
    
                // This is the offset that setStickyBadgeTopOffset applies to the sticky badge.
                int offset = mStickyBadgeOffsetFromTop.get(data, mAttributes);
    
                ((StickyBadgeLayoutManager) manager).setStickyBadgeTopOffset(offset);
            }
        }
    }
}
