/*
 * Contract for a labelled list controller that takes a ListDataSource and exposes the controllers
 * for its auxiliary objects.
 */
package com.amazon.listrenderer.stage;

public interface ListController {
    void setDataSource(ListDataSource dataSource);

    String getLabel();

    ObjectController[] getAuxControllers();
}
