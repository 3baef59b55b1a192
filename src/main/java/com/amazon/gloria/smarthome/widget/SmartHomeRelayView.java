/*
 * Holds the name and type of an entity as plain strings on an otherwise blank view that draws
 * nothing of its own.
 */
package com.amazon.gloria.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SmartHomeRelayView extends View {
    private static final String TAG = SmartHomeRelayView.class.getSimpleName();
    private String mType, mName;

    public String getEntityName() { return mName; }
    public void setEntityName(String entityName){
        mName = entityName;
    }

    public String getEntityType() { return mType; }
    public void setEntityType(String entityType){
        mType = entityType;
    }

    public SmartHomeRelayView(Context context) {
        // The cast gives the null argument the AttributeSet type of the two-argument constructor.
        this(context, (AttributeSet) null);
    }

    public SmartHomeRelayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartHomeRelayView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public SmartHomeRelayView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        // Every constructor chains here, so both values start as empty strings; the getters return
        // null only after a setter is given null.
        mType = mName = "";
    }

}
