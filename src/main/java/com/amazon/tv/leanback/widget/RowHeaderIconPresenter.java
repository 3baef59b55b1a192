package com.amazon.tv.leanback.widget;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.tv.leanback.R;

/**
 * A PresenterHeader that displays a Drawable or icon to the left of the title. Using an IconHeaderItem
 * HeaderItem object with this Presenter automatically places the Drawable next to the title. Otherwise the
 * user must query and set the compound drawables on their own.
 */
public class RowHeaderIconPresenter extends RowHeaderPresenter {

    /**
     * A ViewHolder for the RowHeader view. Provides access to the view's title TextView and Drawable
     * display.
     */
    public static class ViewHolder extends RowHeaderPresenter.ViewHolder {
        TextView mHeaderText; 

        /**
         * Constructor for the RowHeaderIconPresenter's ViewHolder
         *
         * @param view The RowHeader's root View object.
         */
        public ViewHolder(@NonNull TextView view) {
            super(view);

            mHeaderText = view;

            mUnselectAlpha = 1f; // Mask no alpha, Drawable will display instead.
            mOriginalTextColor = mHeaderText.getCurrentTextColor();
        }

        /**
         * Returns the TextView created from inflating lb_row_icon_header.xml for setting the title text.
         *
         * @return The TextView that displays the title text.
         */
        public TextView getHeaderText() {
            return mHeaderText;
        }

        /**
         * Returns the left header icon Drawable, or null if the Drawable was not set.
         *
         * @return The Drawable that represents the left header icon.
         */
        @Nullable
        public Drawable getHeaderIcon() {
            // Index 0 of getCompoundDrawables() is the left slot. The array always has four
            // entries, so this returns null, rather than throwing, when no left icon is set.
            return mHeaderText.getCompoundDrawables()[0];
        }
    }

    /**
     * Creates the ViewHolder for the row header.
     *
     * @param parent The parent View for the Header.
     * @return A ViewHolder for a RowHeaderIconPresenter
     */
    @Override
    public Presenter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ViewHolder(createView(parent));
    }

    /**
     * Binds the viewHolder with a given item, resetting the header's select level. If the
     * {@link IconHeaderItem} is used, its left header icon will be set here, but if not it must be done
     * on the client side after getHeaderIcon is called.
     *
     * @param viewHolder The ViewHolder for the header.
     * @param item       The item to bind to the ViewHolder's view.
     */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ViewHolder iconViewHolder;

        // A non-null item must be a Row, or the cast throws. A null item and a Row without a
        // HeaderItem both take the clearing branch below.
        HeaderItem headerItem = item == null ? null : ((Row) item).getHeaderItem();
        iconViewHolder = ((ViewHolder) viewHolder);
        // Recycled holders may still carry the previous row's select level, so every bind starts
        // from 0.
        setSelectLevel(iconViewHolder, 0f);

        // if null item, clear the title and also set the icon to nothing
        if (headerItem == null) {
            iconViewHolder.mHeaderText.setText(null);
            // The drawables are only reset when a left icon exists, which avoids a needless
            // relayout on a holder that is already empty.
            if (iconViewHolder.mHeaderText.getCompoundDrawables()[0] != null) {
                iconViewHolder.mHeaderText.setCompoundDrawables(null, null, null, null);
            }

            if (isNullItemVisibilityGone()) {
                iconViewHolder.view.setVisibility(View.GONE);
            }
        } else {
            // A recycled holder may have been set to GONE by an earlier null bind, so it is made
            // visible again here.
            iconViewHolder.view.setVisibility(View.VISIBLE);
            iconViewHolder.mHeaderText.setText(headerItem.getName());

            // if we're using an IconHeaderItem, retrieve the icon and have the textview display it
            if (headerItem instanceof IconHeaderItem) {
                IconHeaderItem iconHeaderItem = (IconHeaderItem) headerItem;
                Drawable icon = iconHeaderItem.getIconDrawable(iconViewHolder.view.getContext());
                // The check compares references, so the same Drawable instance is not set again.
                // setCompoundDrawables uses the Drawable's existing bounds, so those must already
                // be set.
                if (iconViewHolder.mHeaderText.getCompoundDrawables()[ 0 ] != icon) {
                    iconViewHolder.mHeaderText.setCompoundDrawables(icon, null, null, null);
                }
            }
        }
    }

    /**
     * Clears the title TextView associated with the given viewHolder.
     *
     * @param viewHolder The viewHolder for the header.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // Only the title is cleared. The left icon stays until the next bind replaces or clears
        // it.
        vh.mHeaderText.setText(null);
    }

    /**
     * Inflates the view from the lb_row_icon_header.xml layout resource and returns a TextView.
     *
     * @param parent The ViewGroup the inflated View is the child of.
     * @return The inflated title TextView.
     */
    protected static TextView createView(@NonNull ViewGroup parent) {
        // The layout root must be a TextView for this cast. attachToRoot is false because the
        // RecyclerView attaches the view itself.
        return (TextView) LayoutInflater.from(parent.getContext())
                                              .inflate(R.layout.lb_row_icon_header, parent, false);
    }


}
