package com.amazon.listrenderer.model;

import java.util.List;

import lombok.Data;

/**
 * Rendering List Page model, that will be used internally by the List Renderer
 */
@Data
public class RenderingListPage {

    private int mTotalNumberOfItems;
    private String mPreviousPageToken;
    private String mNextPageToken;
    private int mStartOrdinal;
    private String mGeneration;
    /**
     * Lombok's setter stores the given list itself; it is not copied.
     */
    private List<RenderingListItem> mItems;

}
