package com.amazon.listrenderer.model;

import android.support.annotation.NonNull;
import android.util.Log;

import com.amazon.listrenderer.LogTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ListItemCollection maintains a list of the items that have been loaded from an ALP.  It has been
 * initialized with a RenderingListPage, which related to a particular portion of a list with a particular
 * handle.
 *
 * It has an ordinal counter which counts the number of items since the start of the list.
 */
public class ListItemCollection {
    /** Logging tag. */
    private static final String TAG = LogTag.getTagForClass(ListItemCollection.class);

    /** Interface to use for receiving notifications on item change. */
    public interface OnCacheChangedListener {

        /**
         * Cache has changed.
         */
        void onDataSetChanged();

        /**
         * Cache has changed at a specific item.
         * @param position the item position.
         */
        void onItemChanged(int position);

        /**
         * Cache has a new item inserted at the given position.
         * @param position the position of the new item.
         */
        void onItemInserted(int position);

        /**
         * Cache had an item moved during editing of a list.
         * @param fromPosition the old position.
         * @param toPosition the new position.
         */
        void onItemMoved(int fromPosition, int toPosition);

        /**
         * Cache had a range of items changed.
         * @param positionStart the position of the starting item in the changed range.
         * @param itemCount the count of the items changed.
         */
        void onItemRangeChanged(int positionStart, int itemCount);

        /**
         * Cache had a range of items inserted.
         * @param positionStart the position of the starting item in the inserted range.
         * @param itemCount the count of the items inserted.
         */
        void onItemRangeInserted(int positionStart, int itemCount);

        /**
         * Cache had a range of items removed.
         * @param positionStart the position of the starting item in the removed range.
         * @param itemCount the count of the items removed.
         */
        void onItemRangeRemoved(int positionStart, int itemCount);

        /**
         * Cache had an item removed at the given position.
         * @param position the position of the removed item.
         */
        void onItemRemoved(int position);
    }

    /** List of listeners that want notifications on updates to this page. */
    private final List<OnCacheChangedListener> mItemChangedListeners= new ArrayList<>();

    /** Total items at set the time of the last version.  Must be >= mItems.size(). */
    private int mTotalItems;

    /**
     * May be negative; initialize and addListPage then apply no cap from it.
     */
    public int getTotalItems() {
        return mTotalItems;
    }

    public String getNextPageToken() {
        return mNextPageToken;
    }

    public String getPreviousPageToken() {
        return mPreviousPageToken;
    }

    /** The clientId for this list  */
    private String mClientId;

    public String getClientId() {
        return mClientId;
    }

    public void setClientId(String clientId) {
        this.mClientId = clientId;
    }

    /** The listId for this list.  */
    private String mListIdentifier;

    public String getListIdentifier() {
        return mListIdentifier;
    }

    public void setListIdentifier(String listIdentifier) {
        this.mListIdentifier = listIdentifier;
    }

    /** The list generation of the most recently loaded page. */
    private String mListGeneration;

    public String getListGeneration() {
        return mListGeneration;
    }

    /** Current minimum loaded ordinal. */
    private int mMinimumLoadedOrdinal;

    public int getMinimumLoadedOrdinal() {
        return mMinimumLoadedOrdinal;
    }

    /** Current maximum loaded ordinal. */
    private int mMaximumLoadedOrdinal;

    public int getMaximumLoadedOrdinal() {
        return mMaximumLoadedOrdinal;
    }

    private String mNextPageToken;

    private String mPreviousPageToken;

    /**
     * List of items currently loaded.
     * The item with ordinal mMinimumLoadedOrdinal is stored at index 0.
     */
    private List<RenderingListItem> mItems;

    /**
     * Initializes this list with a RenderingListPage from a List.
     * @param page A RenderingListPage.
     */
    public void initialize(@NonNull RenderingListPage page) {
        // Every other method reads mItems, which stays null until this runs, so initialize must be
        // called first.
        final int itemsLoaded = page.getItems().size();

        mNextPageToken = page.getNextPageToken();
        mPreviousPageToken = page.getPreviousPageToken();
        mMinimumLoadedOrdinal = page.getStartOrdinal();
        // Example: a page starting at ordinal 11 with 20 items gives min 11 and max 30.
        mMaximumLoadedOrdinal = mMinimumLoadedOrdinal + itemsLoaded - 1;
        Log.d(TAG, String.format("initialize [min = %d, max = %d]", mMinimumLoadedOrdinal, mMaximumLoadedOrdinal));
        // Replaces any previously loaded items; nothing from earlier pages is kept.
        mItems = new ArrayList<RenderingListItem>(itemsLoaded);
        mTotalItems = page.getTotalNumberOfItems();
        mListGeneration = page.getGeneration();

        final int itemsToRead;
        // A negative total puts no cap on the read. Otherwise no more than the total is read: a
        // total of 3 with a 20-item page reads 3.
        if (mTotalItems >= 0) {
            itemsToRead = Math.min(mTotalItems, itemsLoaded);
        } else {
            itemsToRead = itemsLoaded;
        }

        for (int i=0; i < itemsToRead; ++i) {
            final RenderingListItem item = page.getItems().get(i);

            // Stop reading at the first item whose ordinal is out of sequence
            if (item.getOrdinal() != mMinimumLoadedOrdinal + i) {
                Log.wtf(TAG, String.format("Bad ordinal number @ position %d. Got %d, expected %d.",
                        i, item.getOrdinal(), mMinimumLoadedOrdinal + i));
                break;
            }

            mItems.add(item);
        }
        mMaximumLoadedOrdinal = mMinimumLoadedOrdinal + mItems.size() - 1;

        // Notify all listeners that we have new content
        for(OnCacheChangedListener listener: mItemChangedListeners) {
            // Callbacks run while the listener list is being iterated. A listener must not add or
            // remove listeners from inside a callback, because ArrayList's iterator would throw
            // ConcurrentModificationException.
            listener.onDataSetChanged();
        }
    }

    /**
     * Serializes to json.
     * @return the json corresponding to the list.
     */
    public JSONObject toJson() throws JSONException {
        // Only totalItems, listIdentifier and each item's data are written; page tokens,
        // generation, clientId and the loaded ordinal range are not.
        final JSONObject jsonVersion = new JSONObject();
        final JSONArray  jsonItems = new JSONArray();
        for (RenderingListItem item: mItems) {
            final JSONObject jsonItem = item.getData();
            jsonItems.put(jsonItem);
        }

        jsonVersion.put("totalItems", mTotalItems);
        jsonVersion.put("listIdentifier", mListIdentifier);
        jsonVersion.put("items", jsonItems);
        return jsonVersion;
    }

    /**
     * Inserts a single item into the cache at the given position and renumbers the ordinals of the
     * items after it.
     *
     * @param positionHint for insertion
     * @param insertItem the item to be inserted.
     * @return the inserted item.
     */
    public RenderingListItem insertItem(int positionHint, @NonNull RenderingListItem insertItem) {
        // Listener positions come from the inserted item's own ordinal, not from positionHint.
        // positionHint is a list index, so it must lie in 0..size, or List.add throws.
        final int insertOrdinal = insertItem.getOrdinal();

        // Add the item, update the bookkeeping
        mItems.add(positionHint, insertItem);
        Log.d(TAG, String.format("Adding item %s at position %d", insertItem.getId(), positionHint));

        // Update the tracked ordinal properties.
        mMaximumLoadedOrdinal++;
        for (int oldPosition = positionHint + 1; oldPosition < mItems.size(); ++oldPosition) {
            mItems.get(oldPosition).setOrdinal(mMinimumLoadedOrdinal + oldPosition);
        }

        // Notify listeners
        // One item was inserted at insertOrdinal - 1, then the rest were changed
        int itemChangedCount = mMaximumLoadedOrdinal - positionHint + 1;
        for(OnCacheChangedListener listener: mItemChangedListeners) {
            // Positions given to listeners are 0-based, hence ordinal - 1.
            listener.onItemInserted(insertOrdinal - 1);
            if( itemChangedCount > 0 ) {
                listener.onItemRangeChanged(insertOrdinal, itemChangedCount);
            }
        }
        return insertItem;
    }

    /**
     * Removes the indicated item from this collection.
     *
     * @param item The RenderingListItem to remove
     * @return The deleted item or null if it is not in the collection
     */
    public RenderingListItem deleteItem(RenderingListItem item) {
        RenderingListItem deletedItem = null;
        // Matches by id, so the stored instance is removed and returned even if it is not the
        // argument object.
        final int index = findItem(item);

        // An absent item changes nothing, sends no notifications and yields null.
        if (index >= 0) {
            // Only do work if we actually have this item
            deletedItem = mItems.get(index);
            Log.d(TAG, String.format("Deleting item %s at position %d", deletedItem.getId(), index));

            mItems.remove(index);

            // We have one less item total, all items past it have moved up by one
            mMaximumLoadedOrdinal--;
            // Remaining items are renumbered from mMinimumLoadedOrdinal so ordinals stay
            // contiguous. With min 1, the item that moves into index 2 gets ordinal 3.
            for (int oldPosition = index; oldPosition < mItems.size(); ++oldPosition) {
                mItems.get(oldPosition).setOrdinal(mMinimumLoadedOrdinal + oldPosition);
            }

            // Notify listeners
            // One item was removed, then the rest were changed - added a 1 offset to align ordinal + position
            int removedItemOrdinal = deletedItem.getOrdinal();
            int itemChangedCount = mMaximumLoadedOrdinal - index;
            for(OnCacheChangedListener listener: mItemChangedListeners) {
                // The deleted item keeps its old ordinal, so this is the position it occupied.
                listener.onItemRemoved(removedItemOrdinal - 1);
                if( itemChangedCount > 0 ) {
                    listener.onItemRangeChanged(removedItemOrdinal - 1, itemChangedCount);
                }
            }
        }
        return deletedItem;
    }

    /**
     * Updates a single item in the cache.  This is intended to replace an existing entry.
     * The item is assumed to have a consistent ordinal.  Returns the old item at this position,
     * or null if this item does not appear in the cache.
     * @param newItem the item to be inserted.
     * @return the previous value, or null if it is not found
     */
    public RenderingListItem updateItem(@NonNull RenderingListItem newItem) {
        // Determine what the current state is, as well as what we want to become
        final int index = findItem(newItem);

        // Unknown ids leave the collection untouched, with no notification.
        return index < 0 ? null : updateItem(index, newItem); // findItem returns -1 if none found
    }

    /**
     * Replaces the item at the given index with a new item, which takes over the ordinal of the
     * previous item.
     *
     * @param index to be updated
     * @param newItem the item to be stored.
     * @return the previous item at this index.
     */
    public RenderingListItem updateItem(int index, @NonNull RenderingListItem newItem) {
        // index must lie in 0..size-1, or List.get throws.
        final RenderingListItem originalItem = mItems.get(index);
        Log.d(TAG, String.format("Updating item %s at position %d", newItem.getId(), index));

        // Set the new value
        mItems.set(index, newItem);

        // Notify listeners
        // Just the one item was changed here
        final int changedItemOrdinal = originalItem.getOrdinal();
        // Any ordinal already on newItem is overwritten, so the replacement always sits at the old
        // item's ordinal.
        newItem.setOrdinal(changedItemOrdinal);
        for(OnCacheChangedListener listener: mItemChangedListeners) {
            // Listeners get ordinal - 1, the 0-based position: ordinal 1 is position 0.
            listener.onItemChanged(changedItemOrdinal - 1);
        }
        return originalItem;
    }

    /**
     * Finds an item in this ListItemCollection.
     * @param item The ListItem to find.
     * @return The position of the RenderingListItem or -1 if not found
     */
    public int findItem(@NonNull RenderingListItem item) {
        return findItem(item.getId()); // Match by id
    }

    /**
     * Finds an item in this ListItemCollection.
     * @param itemId The ID of the item to find.
     * @return The position of the RenderingListItem or -1 if not found
     */
    public int findItem(@NonNull String itemId) {
        for (int i=0; i < mItems.size(); i++) {
            // Linear scan; with duplicate ids the first match wins. A stored item with a null id
            // throws here.
            if (mItems.get(i).getId().equals(itemId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds a new RenderingListPage to the list.  Optimize for a forward iteration, but if the
     * range overlaps with the existing range, all items within the range will be updated.
     * @param newPage the new page to add.
     */
    public void addListPage(@NonNull RenderingListPage newPage) {
        // Total and generation are taken from the page even when the page is later rejected as out
        // of range.
        mTotalItems = newPage.getTotalNumberOfItems();
        mListGeneration = newPage.getGeneration();
        final List<RenderingListItem> newPageItems = newPage.getItems();
        final int newItems = newPage.getItems().size();

        // Does the list need to trim off the end of this range?
        if (mTotalItems >= 0 && mTotalItems < mItems.size()) {
            final int oldSize = mItems.size();
            Log.d(TAG, String.format("Trimming list from %d items to %d items", oldSize, mTotalItems));
            mItems.subList(mTotalItems, oldSize).clear();
            for(OnCacheChangedListener listener: mItemChangedListeners) {
                listener.onItemRangeRemoved(mTotalItems, (oldSize - mTotalItems));
            }
        }

        // This list must be contiguous
        final int startingOrdinalNo = newPage.getStartOrdinal();
        // A page starting beyond max + 1 would leave a gap, so it is only logged. With max 30, a
        // page at 31 is accepted and one at 32 is not.
        if (startingOrdinalNo > mMaximumLoadedOrdinal + 1) {
            Log.e(TAG, String.format("Starting position %d is beyond end of list", startingOrdinalNo));
        } else {
            int itemsProcessed = newItems;

            // Truncate a page if the new page needs to be trimmed to the list size
            if (mTotalItems >= 0 && startingOrdinalNo + newItems - 1 > mTotalItems) {
                Log.e(TAG, String.format("Discarding %d extra list items", startingOrdinalNo + newItems - 1 - mTotalItems));
                itemsProcessed = mTotalItems - startingOrdinalNo + 1;
                // The whole page lies past the total, so no items are stored and no listeners are
                // told.
                if (itemsProcessed <= 0) {
                    // This entire list is past the end of the intended range
                    return;
                }
            }

            // Items before the loaded range move the existing ones back by this many places.
            final int beforeAdd = Math.max(mMinimumLoadedOrdinal - startingOrdinalNo, 0);
            for (int i=0; i < itemsProcessed; ++i) {
                final RenderingListItem item = newPageItems.get(i);
                // Both sides are shifted by one, so the check is simply ordinal == start + i.
                final int newOrdinal = item.getOrdinal() - 1;
                final int expectedOrdinal = startingOrdinalNo + i - 1;
                if (newOrdinal != expectedOrdinal) {
                    // Something is wrong with this list
                    Log.e(TAG, String.format("Bad ordinal at position %d. Expected %d, got %d.",
                            newOrdinal, expectedOrdinal, newOrdinal));
                    // Items stored before the mismatch stay. itemsProcessed shrinks so the counts
                    // below cover only stored items.
                    itemsProcessed = i;
                    break;
                }

                // Items before the loaded range are inserted, items inside it replace the existing
                // entries, and items after it are appended.
                if (newOrdinal < mMinimumLoadedOrdinal - 1) {
                    // Prepend example: min 21, start 11. Ordinal 11 gives index 10 - 21 + 1 + 10 =
                    // 0, and ordinal 12 gives index 1, so the new items stay in order at the
                    // front.
                    final int delta = Math.abs(mMinimumLoadedOrdinal - startingOrdinalNo);
                    final int index = newOrdinal - mMinimumLoadedOrdinal + 1 + delta;
                    mItems.add(index, item);
                } else if (mMinimumLoadedOrdinal - 1 <= newOrdinal && newOrdinal < mMaximumLoadedOrdinal) {
                    // Overlap example: min 21, ordinal 25 replaces index 4. In the final branch,
                    // ordinal 31 with min 21 lands at index 10, the end when 10 items are loaded.
                    final int index = newOrdinal - mMinimumLoadedOrdinal + 1 + beforeAdd;
                    mItems.set(index, item);
                } else {
                    // Insert this item at the end of the list
                    mItems.add(newOrdinal - mMinimumLoadedOrdinal + 1 + beforeAdd, item);
                }
            }

            // Kept only for the log below.
            final int originalMax = mMaximumLoadedOrdinal;

            // If we are changing the beginning of our list view
            if (beforeAdd > 0) {
                mMinimumLoadedOrdinal = startingOrdinalNo;
                // Page tokens change only when the range grows on that side, so a page inside the
                // loaded range keeps the existing tokens.
                mPreviousPageToken = newPage.getPreviousPageToken();
            }

            // If we added items to the end of our list view
            final int afterAdd = Math.max(startingOrdinalNo + itemsProcessed - 1 - mMaximumLoadedOrdinal, 0);
            if (afterAdd > 0) {
                mMaximumLoadedOrdinal = startingOrdinalNo + itemsProcessed - 1;
                mNextPageToken = newPage.getNextPageToken();
            }

            // If we had items from our new page we already had
            final int update = Math.max(itemsProcessed - beforeAdd - afterAdd, 0);

            // Notify listeners
            if (beforeAdd > 0) {
                // We added "beforeAdd" items to the beginning of our list, making existing items
                // beforeAdd away from where they were before
                for(OnCacheChangedListener listener: mItemChangedListeners) {
                    listener.onItemRangeChanged(startingOrdinalNo, beforeAdd);
                }
            }
            // update counts the overlap. With start 25, 10 processed, 0 before and 4 after, update
            // is 6.
            if (update > 0) {
                // We replaced "update" items that were already loaded and stay in the same position
                for(OnCacheChangedListener listener: mItemChangedListeners) {
                    listener.onItemRangeChanged(startingOrdinalNo + beforeAdd, update);
                }
            }
            if (afterAdd > 0) {
                // We added "afterAdd" items to the end of our list, keeping existing items at same
                // position but adding new ones further down the list
                for(OnCacheChangedListener listener: mItemChangedListeners) {
                    // Appended items are reported after the updated ones, so the inserted range
                    // starts past the overlap.
                    listener.onItemRangeInserted(startingOrdinalNo + beforeAdd + update, afterAdd);
                }
            }

            Log.d(TAG, String.format("addListPage [originalMax = %d, min = %d, max = %d" +
                                     ", beforeAdd = %d, update = %d, afterAdd = %d",
                                     originalMax, mMinimumLoadedOrdinal, mMaximumLoadedOrdinal,
                                     beforeAdd, update, afterAdd));
        }
    }

    /**
     * Accesses a RenderingListItem by ordinal.
     * @param ordinalNo The (1-up) ordinal number to access.
     * @return A RenderingListItem or null if not found.
     */
    public RenderingListItem getListItem(int ordinalNo) {
        final int arrayIndex = ordinalNo - mMinimumLoadedOrdinal + 1;  // Convert ordinal to array index
        // Ordinals outside the loaded range give null rather than an exception.
        if (arrayIndex >= 0 && mItems.size() > arrayIndex) {
            return mItems.get(arrayIndex);
        }
        return null;
    }

    /**
     * Returns the bindable object for the item at the indicated position in the list
     * @param ordinalNo position (1-up)
     * @return the bindable object for this item. {@code null} is returned when ordinalNo
     * is not within the range of list items the Cache currently holds
     */
    public JSONObject getBindableObject(int ordinalNo) {
        final int arrayIndex = ordinalNo - mMinimumLoadedOrdinal + 1;  // Convert ordinal to array index
        // As in getListItem, ordinals outside the loaded range give null.
        if (arrayIndex >= 0 && mItems.size() > arrayIndex) {
            return mItems.get(arrayIndex).getBindableObject();
        }
        return null;
    }

    /**
     * Attaches listeners to be notified for updates to this collection
     * @param listener The ItemChangedListener to add
     */
    public void addOnCacheChangedListener(@NonNull OnCacheChangedListener listener) {
        // contains() uses equals, so a listener equal to one already registered is not added
        // twice.
        if (mItemChangedListeners.contains(listener)) {
            Log.d(TAG, String.format("addOnCacheChangedListener, listener exists [listener = %s]", listener));
        } else {
            Log.d(TAG, String.format("addOnCacheChangedListener [listener = %s]", listener));
            mItemChangedListeners.add(listener);
        }
    }

    /**
     * Removes a listener from this collection.
     * @param listener The ItemChangedListener to remove
     */
    public void removeOnCacheChangedListener(@NonNull OnCacheChangedListener listener) {
        // Removing a listener that was never added is only logged.
        if (!mItemChangedListeners.remove(listener)) {
            Log.d(TAG, String.format("removeOnCacheChangedListener, listener does not exist [listener = %s]", listener));
        } else {
            Log.d(TAG, String.format("removeOnCacheChangedListener [listener = %s]", listener));
        }
    }

    /**
     * Removes all listeners from this collection.
     */
    public void removeAllItemChangedListeners() {
        mItemChangedListeners.clear();
    }
}
