/*
 * Wraps the root ProtoView of a template and drives its two phases. create builds a fresh view
 * tree and binds it to an empty JSON object, so only literal values are applied. bind later
 * applies item data to a tree made earlier, logging JSON or property errors instead of throwing
 * them. scanExtras walks the same proto tree with data but touches no views.
 */
package com.amazon.gloria;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.amazon.gloria.property.PropertyException;
import com.amazon.gloria.proto.ProtoView;
import com.amazon.gloria.util.GLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A template built by {@link ViewFactory#template}: creates its views and binds item data to
 * them.
 */
public class ViewTemplate {
    private static final String TAG = GLog.applyPrefix(ViewTemplate.class.getSimpleName());

    private final ProtoView mRoot;

    ViewTemplate(ProtoView root) {
        mRoot = root;
    }

    /**
     * @return a new view tree for the template, with its literal (not data bound) values applied.
     */
    public View create(Context context, ViewFactory.Listener listener) {
        View view = mRoot.create(context);
        // With an empty data object only literal values land; the same tree is meant to be rebound
        // with real item data through bind.
        bind(view, new JSONObject(), listener);
        return view;
    }

    /**
     * Applies data to a view tree this template created; errors are logged.
     */
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) {
        try {
            mRoot.bind(view, data, listener);
        } catch (JSONException | PropertyException e) {
            Log.w(TAG, "Cannot bind " + data, e);
        }
    }

    /**
     * Reports what the template would load for data (image urls) to listener.
     */
    public void scanExtras(JSONObject data, ViewFactory.ScanListener listener) {
        mRoot.scan(data, listener);
    }
}
