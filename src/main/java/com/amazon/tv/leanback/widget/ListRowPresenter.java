/*
 * Builds each row as a vertical LinearLayout with an optional header view above a
 * HorizontalGridView. Binding a ListRow passes the row to the header presenter and the row's
 * adapter to the grid. The ViewHolder keeps both parts, so bind and unbind reach them without
 * searching the layout. Unbind mirrors bind: it unbinds the header and clears the grid's adapter.
 */
package com.amazon.tv.leanback.widget;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Presents a {@link ListRow}: its header above a {@link HorizontalGridView} of its items.
 */
public class ListRowPresenter extends Presenter {

    @Nullable
    private final RowHeaderPresenter mHeaderPresenter;

    /**
     * @param headerPresenter presents each row's header, or null for rows without a header view.
     */
    public ListRowPresenter(@Nullable RowHeaderPresenter headerPresenter) {
        mHeaderPresenter = headerPresenter;
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        private final HorizontalGridView mGridView;
        @Nullable
        private final Presenter.ViewHolder mHeaderViewHolder;

        ViewHolder(LinearLayout view, HorizontalGridView gridView,
                   @Nullable Presenter.ViewHolder headerViewHolder) {
            super(view);
            mGridView = gridView;
            mHeaderViewHolder = headerViewHolder;
        }

        public HorizontalGridView getGridView() {
            return mGridView;
        }

        @Nullable
        public Presenter.ViewHolder getHeaderViewHolder() {
            return mHeaderViewHolder;
        }
    }

    /**
     * Returns the row view holder that this presenter created.
     */
    public Presenter.ViewHolder getRowViewHolder(Presenter.ViewHolder holder) {
        // Identity: the holder passed in already is the row holder, so callers get back the same
        // object.
        return holder;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LinearLayout rowView = new LinearLayout(parent.getContext());
        rowView.setOrientation(LinearLayout.VERTICAL);
        rowView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Stays null when there is no header presenter; bind and unbind test this holder, not the
        // presenter, to decide whether to skip the header.
        Presenter.ViewHolder headerViewHolder = null;
        if (mHeaderPresenter != null) {
            headerViewHolder = mHeaderPresenter.onCreateViewHolder(rowView);
            // Added before the grid so that the header sits above it in the vertical layout.
            rowView.addView(headerViewHolder.view);
        }

        HorizontalGridView gridView = new HorizontalGridView(parent.getContext());
        rowView.addView(gridView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(rowView, gridView, headerViewHolder);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // The item must be a ListRow; any other type throws ClassCastException here.
        ListRow row = (ListRow) item;
        if (vh.mHeaderViewHolder != null) {
            // mHeaderPresenter is non-null here, because a header holder exists only when a header
            // presenter was given.
            mHeaderPresenter.onBindViewHolder(vh.mHeaderViewHolder, row);
        }
        vh.mGridView.setAdapter(row.getAdapter());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        if (vh.mHeaderViewHolder != null) {
            mHeaderPresenter.onUnbindViewHolder(vh.mHeaderViewHolder);
        }
        // Detaching the adapter lets a recycled row holder drop the previous row's items before
        // another row binds.
        vh.mGridView.setAdapter(null);
    }
}
