/*
 * Picks a layout manager delegate for a RecyclerView from the type of its attached layout manager,
 * and returns null when none fits.
 */
package com.amazon.listrenderer.layoutdelegates;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.amazon.listrenderer.LayoutManagerDelegateFactory;
import com.amazon.listrenderer.LogTag;

/**
 * Concrete implementation of the LayoutManagerDelegateFactory creating a LayoutManagerDelegate based upon the type of layout manager
 * defined for the rendering recyclerview.
 */
public class DefaultLayoutManagerDelegateFactory implements LayoutManagerDelegateFactory {

    private final String TAG = LogTag.getTagForClass(DefaultLayoutManagerDelegateFactory.class);

    @Override
    public LayoutManagerDelegate getLayoutManagerDelegate(RecyclerView recyclerview) {
        LayoutManagerDelegate layoutManagerDelegate = null;

        // A null view and a view with no layout manager both yield null, so callers must check the
        // result.
        if (recyclerview == null || recyclerview.getLayoutManager() == null) {
            Log.wtf(TAG, "recyclerview is null or recyclerview has no layout manager attached");
        } else if (recyclerview.getLayoutManager() instanceof LinearLayoutManager) {
            // Any LinearLayoutManager subclass, such as GridLayoutManager, also takes this branch
            // and gets the linear delegate.
            layoutManagerDelegate = new LinearLayoutManagerDelegate(recyclerview);
        } else {
            Log.wtf(TAG, "no layout manager helper defined for layout manager type: ");
        }

        return layoutManagerDelegate;
    }
}
