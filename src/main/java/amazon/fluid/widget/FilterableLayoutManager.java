/*
 * Filters a RecyclerView by placing a private adapter in front of whatever adapter the list holds.
 * wrap() takes the list's adapter as the model, registers an observer on it, collects the sorted
 * accepted model positions and swaps in FilteredAdapter. FilteredAdapter forwards every call to
 * the model after mapping the position through that list. Any model change rebuilds the whole
 * list, while onItemChanged patches a single position with a binary search. Wrapping needs
 * mRecyclerView, which is set in onAttachedToWindow; until then positions pass through unmapped.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A grid layout manager that shows only the items its predicate accepts.
 * <p>
 * It puts a filtering adapter in front of the adapter set on the {@link RecyclerView} (the
 * model): the list sees only the accepted items, in model order, so adapter positions count the
 * shown items while model positions count all of them. Changes the model reports are filtered
 * again; {@link #onItemChanged(int)} tests one item again.
 */
public class FilterableLayoutManager extends GridLayoutManager {

    /**
     * Decides whether the item at a model position is shown.
     */
    public interface Predicate {
        /**
         * Called for every model position on each refilter, and once per onItemChanged, so it runs
         * often and should be cheap.
         */
        boolean test(int modelPos);
    }

    /**
     * One instance for the manager's whole life. The identity checks in wrap and onAdapterChanged
     * use it to tell the filter apart from a model.
     */
    private final FilteredAdapter mFilteredAdapter = new FilteredAdapter();
    // Model positions of the shown items, ascending; index = adapter position.
    private final List<Integer> mModelPositions = new ArrayList<>();
    /**
     * Every kind of model change, however narrow, rebuilds the whole list, because an insert or
     * remove shifts the later model positions that the list stores.
     */
    private final RecyclerView.AdapterDataObserver mModelObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refilter();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            refilter();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            refilter();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refilter();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refilter();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            refilter();
        }
    };
    private RecyclerView mRecyclerView;
    /**
     * Null until the first wrap. While null, no filter is on the list and adapter and model
     * positions are the same.
     */
    private RecyclerView.Adapter mModelAdapter;
    private Predicate mPredicate;

    public FilterableLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Shows only the items the predicate accepts; null shows all.
     */
    public void filterBy(@Nullable Predicate predicate) {
        mPredicate = predicate;
        // With a model already wrapped, the new predicate applies at once. If attached but not yet
        // wrapped, this wraps the list's current adapter. If unattached, the predicate waits for
        // onAttachedToWindow.
        if (mModelAdapter != null) {
            refilter();
        } else if (mRecyclerView != null) {
            wrap(mRecyclerView.getAdapter());
        }
    }

    /**
     * Tests the item at the model position again and shows, hides or rebinds it.
     */
    public void onItemChanged(int modelPos) {
        if (mModelAdapter == null) {
            return;
        }
        // The binary search relies on mModelPositions being ascending. A miss returns -(insertion
        // point) - 1.
        final int adapterPos = Collections.binarySearch(mModelPositions, modelPos);
        final boolean shown = adapterPos >= 0;
        final boolean accepted = accepts(modelPos);
        if (shown && accepted) {
            // Still accepted and still shown, so only a rebind at the same adapter position is
            // needed.
            mFilteredAdapter.notifyItemChanged(adapterPos);
        } else if (shown) {
            // No longer accepted, so the item is dropped; the later adapter positions move up,
            // matching the removal notice.
            mModelPositions.remove(adapterPos);
            mFilteredAdapter.notifyItemRemoved(adapterPos);
        } else if (accepted) {
            // Recovers the insertion point from the miss. For example, searching 5 in [2, 4, 7]
            // returns -3, so 5 goes in at index 2.
            final int insertAt = -adapterPos - 1;
            mModelPositions.add(insertAt, modelPos);
            mFilteredAdapter.notifyItemInserted(insertAt);
        }
    }

    /**
     * @return the view of the item at the model position, or null when it is not laid out
     */
    @Nullable
    public View getItemAt(int modelPos) {
        if (mModelAdapter == null) {
            // Before a wrap, adapter positions equal model positions.
            return findViewByPosition(modelPos);
        }
        final int adapterPos = Collections.binarySearch(mModelPositions, modelPos);
        // A hidden item has no view, even when its model position falls inside the laid-out range.
        return adapterPos >= 0 ? findViewByPosition(adapterPos) : null;
    }

    public int getModelPositionAt(int adapterPos) {
        // Once wrapped, an adapter position outside the shown items makes List.get throw.
        return mModelAdapter == null ? adapterPos : mModelPositions.get(adapterPos);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // The list's adapter at attach time becomes the model. A null adapter is ignored until
        // onAdapterChanged brings one.
        wrap(view.getAdapter());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        // The filter's own adapter arriving is the end of a wrap; anything else is a new model.
        if (newAdapter != mFilteredAdapter && mRecyclerView != null) {
            wrap(newAdapter);
        }
    }

    /**
     * Makes the adapter the model and puts the filter in its place on the list.
     */
    private void wrap(RecyclerView.Adapter adapter) {
        // filterBy and onAttachedToWindow can hand back the filter itself when it is already on
        // the list; wrapping it would make it its own model.
        if (adapter == null || adapter == mFilteredAdapter) {
            return;
        }
        // Stops listening to the previous model, so its changes no longer refilter against the new
        // one.
        if (mModelAdapter != null) {
            mModelAdapter.unregisterAdapterDataObserver(mModelObserver);
        }
        mModelAdapter = adapter;
        // RecyclerView.Adapter throws if setHasStableIds is called while it has observers, so the
        // model's setting is copied only while no list observes the filter.
        if (!mFilteredAdapter.hasObservers()) {
            mFilteredAdapter.setHasStableIds(adapter.hasStableIds());
        }
        adapter.registerAdapterDataObserver(mModelObserver);
        // Positions are collected before the swap, so the list never sees a count from the
        // previous model.
        collectAccepted();
        // Passing true removes and recycles the views bound through the old adapter, so none
        // survives holding an old position.
        mRecyclerView.swapAdapter(mFilteredAdapter, true);
    }

    private void refilter() {
        collectAccepted();
        // A whole-set notice, because the previous position list has already been overwritten and
        // cannot be compared item by item.
        mFilteredAdapter.notifyDataSetChanged();
    }

    private void collectAccepted() {
        mModelPositions.clear();
        // Walks the whole model, so each refilter costs one predicate call per model item.
        final int count = mModelAdapter.getItemCount();
        for (int modelPos = 0; modelPos < count; modelPos++) {
            if (accepts(modelPos)) {
                mModelPositions.add(modelPos);
            }
        }
    }

    private boolean accepts(int modelPos) {
        // A null predicate accepts every item.
        return mPredicate == null || mPredicate.test(modelPos);
    }

    /**
     * Shows the accepted items of the model: every call goes to the model at the item's model
     * position.
     */
    @SuppressWarnings("unchecked")
    private final class FilteredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mModelPositions.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position-taking call maps through mModelPositions; the model never sees
            // filtered positions.
            return mModelAdapter.getItemViewType(mModelPositions.get(position));
        }

        @Override
        public long getItemId(int position) {
            return mModelAdapter.getItemId(mModelPositions.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types already come from the model per shown item, so view creation needs no
            // position mapping.
            return mModelAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            mModelAdapter.onBindViewHolder(holder, mModelPositions.get(position));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            mModelAdapter.onBindViewHolder(holder, mModelPositions.get(position), payloads);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Holder-only callbacks go straight through, since the holders were created and bound
            // by the model.
            mModelAdapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            return mModelAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            mModelAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            mModelAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Forwarded so the model still hears about the list, even though the list's adapter is
            // the filter.
            mModelAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mModelAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
