/*
 * Contract for a labelled controller bound to a single ObjectDataSource.
 */
package com.amazon.listrenderer.stage;

public interface ObjectController {
    void setDataSource(ObjectDataSource dataSource);

    String getLabel();
}
