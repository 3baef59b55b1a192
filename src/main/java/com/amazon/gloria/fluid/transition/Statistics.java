package com.amazon.gloria.fluid.transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the view types present and the positions of the stagger items in a transition.
 *
 */
public class Statistics {
    /**
     * One flag per ViewType ordinal.
     */
    private boolean[] mViewTypePresent = new boolean[VIEW_TYPE_COUNT];
    private int mLabeledItemMaxIndex;
    private List<Integer> mSortedUnlabeledItemPosition;
    /**
     * Static and set when the class loads, so it is ready for the instance field above despite
     * being declared later.
     */
    private static final int VIEW_TYPE_COUNT = SoftStaggerTransition.ViewType.values().length;
    
    Statistics(List<Integer> sortedUnlabeledItemPosition) {
        mSortedUnlabeledItemPosition = sortedUnlabeledItemPosition;
    }
    
    public Statistics() {
        this(new ArrayList<Integer>(10));
    }
    
    /**
     * Records an item of the category specified.
     * @param type the type of stagger group, do not pass
     * {@link com.amazon.gloria.fluid.transition.SoftStaggerTransition.ViewType#UNKNOWN}
     * @param location view location of the item
     * @param index label index or 0 if no label
     */
    public void addItem(SoftStaggerTransition.ViewType type, int[] location, int index) {
        mViewTypePresent[type.ordinal()] = true;
        
        // Labeled items only raise the highest label. Unlabeled ones store a sort key: x + y for
        // ITEM and STAGGER_ITEM, y alone for STAGGER_ROW.
        if (SoftStaggerTransition.isStaggerItem(type) || SoftStaggerTransition.ViewType.STAGGER_ROW.equals(type)) {
            if (index != 0) {
                mLabeledItemMaxIndex = Math.max(index, mLabeledItemMaxIndex);
            } else {
                // row the items
                int position;
                if (SoftStaggerTransition.isStaggerItem(type)) {
                    position = location[0] + location[1];
                } else {
                    position = location[1];
                }
                mSortedUnlabeledItemPosition.add(position);
                // Sorted after every add so the list stays ascending, which the linear scan in
                // getItemPosition relies on. Duplicates are kept.
                Collections.sort(mSortedUnlabeledItemPosition);
            }
        }
    }
    
    /**
     * Retrieve the 1-based position of the item among the unlabeled items, or the number of
     * unlabeled items if it lies beyond all of them.
     */
    public int getItemPosition(SoftStaggerTransition.ViewType type, int[] location) {
        // Example with keys [100, 200, 300]: a key of 200 gives 2 and 350 gives 3. An empty list
        // gives 0.
        if (SoftStaggerTransition.isStaggerItem(type)){
            int position = location[0] + location[1];
            for (int i = 0; i < mSortedUnlabeledItemPosition.size(); i++) {
                if (position <= mSortedUnlabeledItemPosition.get(i)) {
                    return i + 1;
                }
            }
            return mSortedUnlabeledItemPosition.size();
        }
        int position = location[1];
        for (int i = 0; i < mSortedUnlabeledItemPosition.size(); i++) {
            if ( position <= mSortedUnlabeledItemPosition.get(i)) {
                return i+1;
            }
        }
        return mSortedUnlabeledItemPosition.size();
    }
    
    public int getNumberItems() {
        // Example: labels up to 3 with five unlabeled items gives 5.
        return Math.max(mLabeledItemMaxIndex,  mSortedUnlabeledItemPosition.size());
    }
}
