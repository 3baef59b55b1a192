/*
 * Forces the node's view class to FrameLayout, unless the parent already gives a FrameLayout
 * subclass.
 */
package com.amazon.gloria.proto;

import android.view.View;
import android.widget.FrameLayout;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.resources.Ids;

import org.json.JSONObject;

/**
 * Template node for a FrameLayout: the layout if there is one, else a FrameLayout holding the
 * child nodes' views.
 */
public class ProtoFrameLayout extends ProtoView {
    public static final String TYPE = "FrameLayout";
    public static final Class<? extends View> VIEW_CLASS = FrameLayout.class;

    public ProtoFrameLayout(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    protected Class<? extends View> getViewClass() {
        Class<? extends View> viewClass = super.getViewClass();
        // Example: a ScrollView from the parent is kept because it is a FrameLayout subclass,
        // while a plain View becomes FrameLayout.
        return FrameLayout.class.isAssignableFrom(viewClass) ? viewClass : FrameLayout.class;
    }
}
