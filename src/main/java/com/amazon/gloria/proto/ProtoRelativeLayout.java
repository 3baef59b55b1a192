/*
 * Forces the node's view class to RelativeLayout or a subclass, with an optional replacement class
 * shared by all such nodes; its type key is "Relative".
 */
package com.amazon.gloria.proto;

import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.resources.Ids;

import org.json.JSONObject;

/**
 * Template node for a RelativeLayout: the layout if there is one, else a RelativeLayout holding
 * the child nodes' views.
 */
public class ProtoRelativeLayout extends ProtoView {
    public static final String TYPE = "Relative";
    public static final Class<? extends View> VIEW_CLASS = RelativeLayout.class;

    /**
     * Static, so one override applies to every RelativeLayout node.
     */
    private static Class<? extends RelativeLayout> sOverrideClass;

    /**
     * Makes RelativeLayout nodes create viewClass instead of RelativeLayout.
     */
    public static void overrideClass(Class<? extends RelativeLayout> viewClass) {
        sOverrideClass = viewClass;
    }

    public ProtoRelativeLayout(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    protected Class<? extends View> getViewClass() {
        Class<? extends View> viewClass = super.getViewClass();
        if (!RelativeLayout.class.isAssignableFrom(viewClass)) {
            viewClass = RelativeLayout.class;
        }
        // The override applies only when the class is exactly RelativeLayout, including a class
        // coerced from an unrelated one; a subclass from the parent is kept.
        return viewClass == RelativeLayout.class && sOverrideClass != null ? sOverrideClass : viewClass;
    }
}
