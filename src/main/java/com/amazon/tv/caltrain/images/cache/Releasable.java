package com.amazon.tv.caltrain.images.cache;

/**
 * Something holding a resource (such as a cached bitmap) that must be handed back when it is no
 * longer shown.
 */
public interface Releasable {
    void release();
}
