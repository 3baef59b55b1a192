package com.amazon.listrenderer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amazon.listrenderer.scrolling.ScrollConfig;

/**
 * provideScrollConfig must return a non-null config for any list ID, including lists that never
 * had a custom one set.
 */
public interface ScrollConfigProvider {

    /**
     * @param listId The listId of the view requesting a {@code ScrollConfig}.
     * @return The {@code ScrollConfig} to use when scrolling to list items.
     */
    @NonNull
    ScrollConfig provideScrollConfig(@NonNull String listId);

    /**
     * Allows setting a {@code ScrollConfig} for a particular list ID.
     *
     * @param listId id of the list that the {@code ScrollConfig} is for
     * @param scrollConfig custom instance, may be null
     */
    void setCustomScrollConfig(@NonNull String listId, @Nullable ScrollConfig scrollConfig);
}
