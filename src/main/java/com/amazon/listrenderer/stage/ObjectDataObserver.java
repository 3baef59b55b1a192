/*
 * Callbacks that an ObjectDataSource fires when its item content or its state changes.
 */
package com.amazon.listrenderer.stage;

public interface ObjectDataObserver {
    void onChanged();

    void onStateChanged();
}
