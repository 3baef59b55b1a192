/*
 * Lets scripts read and set focus navigation between views through a placeholder FocusController
 * view. Each wrapper method ignores its FocusController argument and calls the matching View focus
 * method on the view passed with it.
 */
package com.amazon.gloria.smarthome.proto;

import android.content.Context;
import android.view.View;

import com.amazon.gloria.Script;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.proto.ProtoView;
import com.amazon.gloria.resources.Ids;

import org.json.JSONObject;

public class ProtoFocusController extends ProtoView {
    public static final String TYPE = "FocusController";
    public static final Class<? extends View> VIEW_CLASS = FocusController.class;

    /**
     * Plain View subclass with no drawing or state, used only as the receiver for
     * FocusControllerWrapper calls. It is a non-static inner class, so inflate creates each
     * instance against this prototype.
     */
    public class FocusController extends View {
        public FocusController(Context context) {
            super(context);
        }
    }

    @Script.Wrapper(FocusController.class)
    public static class FocusControllerWrapper {

        @Script.METHOD
        public static int getNextFocusForwardId(FocusController fc, View view) {
            // The next-focus getters return View.NO_ID (-1) when no explicit target is set,
            // leaving the choice to the platform's focus search. Setting NO_ID restores that
            // default.
            return view.getNextFocusForwardId();
        }

        @Script.METHOD
        public static void setNextFocusForwardId(FocusController fc, View view, int nextFocusId) {
            // Takes the target's view id; the value is not checked here.
            view.setNextFocusForwardId(nextFocusId);
        }

        @Script.METHOD
        public static int getNextFocusDownId(FocusController fc, View view) {
            return view.getNextFocusDownId();
        }

        @Script.METHOD
        public static void setNextFocusDownId(FocusController fc, View view, int nextFocusId) {
            view.setNextFocusDownId(nextFocusId);
        }

        @Script.METHOD
        public static int getNextFocusUpId(FocusController fc, View view) {
            return view.getNextFocusUpId();
        }

        @Script.METHOD
        public static void setNextFocusUpId(FocusController fc, View view, int nextFocusId) {
            view.setNextFocusUpId(nextFocusId);
        }

        @Script.METHOD
        public static int getNextFocusLeftId(FocusController fc, View view) {
            return view.getNextFocusLeftId();
        }

        @Script.METHOD
        public static void setNextFocusLeftId(FocusController fc, View view, int nextFocusId) {
            view.setNextFocusLeftId(nextFocusId);
        }

        @Script.METHOD
        public static int getNextFocusRightId(FocusController fc, View view) {
            return view.getNextFocusRightId();
        }

        @Script.METHOD
        public static void setNextFocusRightId(FocusController fc, View view, int nextFocusId) {
            view.setNextFocusRightId(nextFocusId);
        }

        @Script.METHOD
        public static boolean isFocused(FocusController fc, View view) { return view.isFocused(); }

        /**
         * Returns false when the view cannot take focus, for example when it is not focusable or
         * not visible.
         */
        @Script.METHOD
        public static boolean requestFocus(FocusController fc, View view) { return view.requestFocus(); }
    }

    public ProtoFocusController(JSONObject data, Ids ids, IAttributes extraAttributes) {
        super(data, ids, extraAttributes);
    }

    @Override
    public FocusController inflate(Context context) {
        return new FocusController(context);
    }

}
