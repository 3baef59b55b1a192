/*
 * Defines the create, bind and unbind steps that adapters and row presenters call for any kind of
 * view: one holder is created per view, bound to items as they come, and unbound before reuse.
 */
package com.amazon.tv.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Creates views for items and binds items to them, independent of any adapter.
 */
public abstract class Presenter {

    /**
     * Holds the view a presenter created.
     */
    public static class ViewHolder {
        public final View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(ViewHolder viewHolder, Object item);

    public abstract void onUnbindViewHolder(ViewHolder viewHolder);
}
