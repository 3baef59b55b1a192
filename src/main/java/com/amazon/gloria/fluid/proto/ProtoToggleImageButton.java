/*
 * Maps a "ToggleImageButton" template onto the toggle button widget. inflate chooses either the
 * default theme style or an explicit style resource, init reads the "checked" and "indeterminate"
 * booleans from the template, and bind pushes them onto the button whenever they are ready for the
 * data. The nested wrapper exposes the same two names to scripts as getter and setter pairs, so
 * template and script use one set of property names.
 */
package com.amazon.gloria.fluid.proto;

import amazon.fluid.widget.ToggleImageButton;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;

import com.amazon.gloria.Script;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.fluid.R;
import com.amazon.gloria.property.BooleanProperty;
import com.amazon.gloria.proto.ProtoImageButton;
import com.amazon.gloria.proto.ProtoView;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoToggleImageButton extends ProtoImageButton{

    public static final String TYPE = "ToggleImageButton";

    public static final Class<? extends ImageButton> VIEW_CLASS = ToggleImageButton.class;

    private BooleanProperty mChecked;

    private BooleanProperty mIsIndeterminate;

    public ProtoToggleImageButton(JSONObject jsonObject, Ids ids, IAttributes attrs) {
        super(jsonObject, ids, attrs);
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mChecked = BooleanProperty.create(mTemplate, "checked");
        mIsIndeterminate = BooleanProperty.create(mTemplate, "indeterminate");
    }

    @Override
    public ToggleImageButton inflate(Context context) {
        // The toggle image button will have its own style unless a style resource is given
        int styleAttr = 0;
        // Exactly one of styleAttr and styleRes ends up non-zero.
        int styleRes = 0;
        // For example, with mStyleResId 0 the call gets styleAttr R.attr.f_toggleImageButtonStyle
        // and styleRes 0; with a non-zero mStyleResId it gets styleAttr 0 and styleRes
        // mStyleResId, and because defStyleAttr is 0 Android does not look up the theme attribute.
        if (mStyleResId == 0) {
            // no specific style specified, apply the default
            styleAttr = R.attr.f_toggleImageButtonStyle;
        } else {
            // style resource was specified
            styleRes = mStyleResId;
        }
        // The AttributeSet is null because the view is built in code and not from XML.
        return new ToggleImageButton(context, null, styleAttr, styleRes);
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);

        // Views of other types receive only the ImageButton binding.
        if (view instanceof ToggleImageButton) {
            ToggleImageButton button = (ToggleImageButton) view;            

            // checked is applied before indeterminate, and each is applied only when ready reports
            // it for this data.
            if (ready(mChecked, data)) {
                button.setChecked(mChecked.get(data, mAttributes));
            }

            if (ready(mIsIndeterminate, data)) {
                button.setIndeterminate(mIsIndeterminate.get(data, mAttributes));
            }
        }
    }

    /**
     * The static methods take the button as their first argument, and the GET and SET annotations
     * tie them to the "checked" and "indeterminate" script names.
     */
    @Script.Wrapper(ToggleImageButton.class)
    public static class ToggleImageButtonWrapper extends ProtoView.ViewWrapper {
        @Script.GET("checked")
        public static boolean getChecked(ToggleImageButton button) {
            return button.isChecked();
        }

        @Script.SET("checked")
        public static void setChecked(ToggleImageButton button, boolean value) {
            button.setChecked(value);
        }

        @Script.GET("indeterminate")
        public static boolean getIndeterminate(ToggleImageButton button) {
            return button.isIndeterminate();
        }

        @Script.SET("indeterminate")
        public static void setIndeterminate(ToggleImageButton button, boolean value) {
            button.setIndeterminate(value);
        }
    }
}
