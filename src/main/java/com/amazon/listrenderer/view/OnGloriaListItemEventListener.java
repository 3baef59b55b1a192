/*
 * Receives named item events, such as selections, action clicks and checked changes, with the item
 * and a JSON payload.
 */
package com.amazon.listrenderer.view;

import android.view.View;

import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;

import org.json.JSONObject;

public interface OnGloriaListItemEventListener {
    void onItemEvent(final View view, final ListRendererListItem item,
                     final String name, final JSONObject payload);
}
