/*
 * Abstract base for list data. Subclasses supply the items, the count, a per-position state, event
 * handling and visible-range updates. The base class keeps a single observer through a weak
 * reference and forwards every notify and jump call to it. Calls are dropped without error when no
 * observer was set or the observer has been garbage-collected. The filter hook does nothing by
 * default.
 */
package com.amazon.listrenderer.stage;

import android.support.annotation.VisibleForTesting;

import com.amazon.gloria.ViewEvent;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class ListDataSource {
    /**
     * The weak reference does not keep the observer alive, so once the observer is collected, all
     * notifications become no-ops.
     */
    private WeakReference<ListDataObserver> mObserverRef;

    /**
     * Ignores the predicate by default. Subclasses that filter must override it.
     */
    protected void setFilter(FilterPredicate predicate) {

    }

    /**
     * Setting an observer replaces the previous one, because only one observer is held.
     */
    @VisibleForTesting
    public void setObserver(ListDataObserver observer) {
        mObserverRef = new WeakReference<>(observer);
    }

    public abstract JSONObject getItem(int position);

    public abstract int getItemCount();

    public abstract int getState(int position);

    public abstract boolean onEvent(ViewEvent viewEvent);

    public abstract void setVisibleRange(
            int firstVisible, int lastVisible, int firstCompletelyVisible, int lastCompletelyVisible);

    public void notifyDataSetChanged() {
        // The reference is read once into a local variable, so the null check and the call act on
        // the same object even if collection happens in between.
        ListDataObserver observer = (mObserverRef == null ? null : mObserverRef.get());
        if (observer != null) {
            observer.onChanged();
        }
    }

    public void notifyItemChanged(int index) {
        ListDataObserver observer = (mObserverRef == null ? null : mObserverRef.get());
        if (observer != null) {
            observer.onItemRangeChanged(index, 1);
        }
    }

    /**
     * A single insert also scrolls to the new index. notifyItemRangeInserted does not scroll.
     */
    public void notifyItemInserted(int index) {
        ListDataObserver observer = (mObserverRef == null ? null : mObserverRef.get());
        if (observer != null) {
            observer.onItemRangeInserted(index, 1);
            observer.scrollTo(index);
        }
    }

    public void notifyItemMoved(int fromIndex, int toIndex) {
        ListDataObserver observer = (mObserverRef == null ? null : mObserverRef.get());
        if (observer != null) {
            observer.onItemMoved(fromIndex, toIndex);
        }
    }

    public void notifyItemRemoved(int index) {
        ListDataObserver observer = (mObserverRef == null ? null : mObserverRef.get());
        if (observer != null) {
            observer.onItemRangeRemoved(index, 1);
        }
    }

    public void notifyItemRangeChanged(int indexStart, int count) {
        ListDataObserver observer = (mObserverRef == null ? null : mObserverRef.get());
        if (observer != null) {
            observer.onItemRangeChanged(indexStart, count);
        }
    }

    public void notifyItemRangeInserted(int indexStart, int count) {
        ListDataObserver observer = (mObserverRef == null ? null : mObserverRef.get());
        if (observer != null) {
            observer.onItemRangeInserted(indexStart, count);
        }
    }

    public void notifyItemRangeRemoved(int indexStart, int count) {
        ListDataObserver observer = (mObserverRef == null ? null : mObserverRef.get());
        if (observer != null) {
            observer.onItemRangeRemoved(indexStart, count);
        }
    }

    /**
     * Sends one onStateChanged per index. Start 3 with count 2 notifies 3 and then 4, and a zero
     * or negative count sends nothing.
     */
    public void notifyRangeStateChanged(int indexStart, int count) {
        ListDataObserver observer = (mObserverRef == null ? null : mObserverRef.get());
        if (observer != null) {
            int end = indexStart + count;
            for (int index = indexStart; index < end; index++) {
                notifyStateChanged(index);
            }
        }
    }

    public void jumpTo(int index) {
        ListDataObserver observer = (mObserverRef == null ? null : mObserverRef.get());
        if (observer != null) {
            observer.jumpTo(index);
        }
    }

    public void jumpAbsolute(int index) {
        ListDataObserver observer = (mObserverRef == null ? null : mObserverRef.get());
        if (observer != null) {
            observer.jumpAbsolute(index);
        }
    }

    public void notifyStateChanged(int index) {
        ListDataObserver observer = (mObserverRef == null ? null : mObserverRef.get());
        if (observer != null) {
            observer.onStateChanged(index);
        }
    }

    /**
     * Returning true keeps the item.
     */
    public interface FilterPredicate {
        boolean shouldKeep(JSONObject item);
    }
}
