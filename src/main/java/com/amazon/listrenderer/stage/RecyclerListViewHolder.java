package com.amazon.listrenderer.stage;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.ViewEventHandler;
import com.amazon.listrenderer.ListItemStateDecorator;
import com.amazon.listrenderer.LogTag;

/**
 * RecyclerView view holder serves two purposes.  It produces position independent ViewEvent and
 * updates item state for the associated view.
 */
public class RecyclerListViewHolder extends RecyclerView.ViewHolder implements ViewEventHandler {

    private static final String TAG = LogTag.getTagForClass(RecyclerListViewHolder.class);

    /**
     * ListItemStateDecorator is responsible for making view state (selected, focus, etc) visual
     * in a view.
     */
    private final ListItemStateDecorator mListItemStateDecorator;

    /** Position Override. */
    private int mPositionOverride;

    /** Header adjustment: 0 - no header, 1 - there is a header. */
    private int mPositionOffset;

    /**
     * Constructor.
     *
     * @param itemView              The view this ViewHolder holds.
     * @param listItemStateDecorator ListItemStateDecorator that is called for decoration.
     */
    public RecyclerListViewHolder(View itemView, ListItemStateDecorator listItemStateDecorator) {
        super(itemView);

        mListItemStateDecorator = listItemStateDecorator;

        // This holder is registered as the ViewEvent handler of itemView, so events on that view
        // reach handleEvent.
        ViewEvent.setViewEventHandler(itemView, this);
    }

    /**
     * A position overridden by this ViewHolder.  A negative value is reported as the position of
     * view events instead of the adapter position.
     *
     * @param positionOverride An override for the position.
     */
    public void setPositionOverride(int positionOverride) {
        // Only values below zero take effect. The default 0, or any positive value, leaves the
        // adapter position in use.
        mPositionOverride = positionOverride;
    }

    /**
     * A position offset used by this ViewHolder.  It is subtracted from the adapter position to
     * get the position of the data model.
     *
     * @param offset 1 if there is a header at position 0, 0 otherwise.
     */
    public void setPositionOffset(int offset) {
        // With an offset of 1, adapter position 5 is reported as data position 4.
        mPositionOffset = offset;
    }

    /**
     * Called by the outside code of RecyclerListController to update view state.
     *
     * @param flags flags (state) to indicate what view state is associated with the item,
     *              bits 1, 2 and 4.
     */
    public void setState(int flags) {
        // The bits combine: 3 is selected and focused, 5 is selected and expanded. Other bits are
        // ignored.
        boolean selected = (flags & 1) != 0;
        boolean focused = (flags & 2) != 0;
        boolean expanded = (flags & 4) != 0;

        // Without a decorator the state change has no visible effect.
        if (mListItemStateDecorator != null) {
            // Let ListItemStateDecorator know about the state change, and act upon it.
            mListItemStateDecorator.applyDecoration(itemView, selected, focused, expanded);
        }
    }

    /**
     * ViewEvent happens on the view corresponding to the item.  ViewEvent is associated with a
     * specific position.  This holder can decide whether to consume the ViewEvent or not.
     *
     * @param viewEvent ViewEvent of interest.
     * @return true if the holder consumes the event, false otherwise.
     */
    @Override
    public boolean handleEvent(ViewEvent viewEvent) {
        // Here is where the data position is calculated, and associated with ViewEvent.
        boolean consumed = true;

        Log.v(TAG, String
                .format("ViewHolder.handleEvent %s event=%s override=%d offset=%d", this, viewEvent,
                        mPositionOverride, mPositionOffset));

        // The extra is true only when the click's view is itemView itself, and false for a child
        // view.
        if ("Click".equalsIgnoreCase(viewEvent.getEventName())) {
            // Mark whether the click happened on the item view itself.
            viewEvent.setExtra(viewEvent.getView() == itemView);
        }

        // getAdapterPosition() returns RecyclerView.NO_POSITION if the adapter position is not
        // accessible.
        int adapterPosition = getAdapterPosition();

        // With no adapter position the event gets no position and is reported as consumed.
        // Otherwise it is positioned and passed on.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            // A negative override wins over the offset: -2 is reported as -2 whatever the adapter
            // position.
            if (mPositionOverride < 0) {
                viewEvent.setPosition(mPositionOverride);
            } else
            {
                // Note: need to map adapter position to position of the data model
                viewEvent.setPosition(adapterPosition - mPositionOffset);
            }
            consumed = false;
        }

        return consumed;
    }
}
