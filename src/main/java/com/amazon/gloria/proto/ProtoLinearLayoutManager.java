/*
 * Creates a LinearLayoutManager and keeps it in step with item data. inflate fixes orientation and
 * reverse layout from the values the template gives without data, and bind reapplies whichever of
 * the two are ready for each item's data. Subclasses reuse getOrientation and getReverseLayout to
 * build their own managers.
 */
package com.amazon.gloria.proto;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.BooleanProperty;
import com.amazon.gloria.property.StringProperty;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template node for a RecyclerView's LinearLayoutManager ("layoutManager" of a view node). Keys:
 * "orientation" ("vertical" or "horizontal") and "reverseLayout".
 */
public class ProtoLinearLayoutManager extends ProtoBase {
    public static final String TYPE = "LinearLayoutManager";
    public static final Class<? extends LinearLayoutManager> VIEW_CLASS = LinearLayoutManager.class;

    private StringProperty mOrientation;
    private BooleanProperty mReverseLayout;

    public ProtoLinearLayoutManager(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mOrientation = StringProperty.create(mTemplate, "orientation");
        mReverseLayout = BooleanProperty.create(mTemplate, "reverseLayout");
    }

    /**
     * @return the orientation the template gives without item data (vertical by default).
     */
    protected int getOrientation() {
        // Called with null data, so a bound orientation is never ready here and falls back to
        // vertical.
        return ready(mOrientation, null) ? parseOrientation(mOrientation.get(null, mAttributes))
                : LinearLayoutManager.VERTICAL;
    }

    /**
     * @return the reverseLayout the template gives without item data (false by default).
     */
    protected boolean getReverseLayout() {
        // As in getOrientation, a bound flag gives false here.
        return ready(mReverseLayout, null) && mReverseLayout.get(null, mAttributes);
    }

    public RecyclerView.LayoutManager inflate(Context context) {
        return new LinearLayoutManager(context, getOrientation(), getReverseLayout());
    }

    public void bind(RecyclerView.LayoutManager manager, JSONObject data) throws JSONException {
        // Other manager types are left untouched.
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) manager;
            if (ready(mOrientation, data)) {
                // Unlike inflate, data is given here, so bound values apply.
                linear.setOrientation(parseOrientation(mOrientation.get(data, mAttributes)));
            }
            if (ready(mReverseLayout, data)) {
                linear.setReverseLayout(mReverseLayout.get(data, mAttributes));
            }
        }
    }

    private static int parseOrientation(String orientation) {
        // Only "horizontal", in any letter case, gives HORIZONTAL; null, "vertical" and anything
        // else, such as "Horiz", give VERTICAL.
        return "horizontal".equalsIgnoreCase(orientation) ? LinearLayoutManager.HORIZONTAL
                : LinearLayoutManager.VERTICAL;
    }
}
