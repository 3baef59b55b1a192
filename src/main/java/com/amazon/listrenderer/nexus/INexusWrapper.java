/*
 * Receives list item events and list scroll notifications, plus a tearDown call that ends the
 * wrapper's use.
 */
package com.amazon.listrenderer.nexus;

import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;

public interface INexusWrapper {

    void onListItemEvent(String token, ListRendererListItem listItem, String eventType);

    void onListScrolled();

    void tearDown();

}
