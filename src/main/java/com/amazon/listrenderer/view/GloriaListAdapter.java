/*
 * Backs a RecyclerView with items held in a ListItemCollection, optionally framing them with a
 * header row built from a first template and a footer row built from a last template. Whenever the
 * first template is set, adapter positions run one ahead of list positions, and most methods here
 * shift between the two. setTemplate must run before any view is created or bound, since the item
 * template is used without a null check. Each holder's ListViewFactoryListener reports clicks and
 * checked changes back here, where they become ListRendererListItem events for the registered
 * OnGloriaListItemEventListener. Cache change callbacks are forwarded to RecyclerView, and images
 * are preloaded by scanning cached data for url fields.
 */
package com.amazon.listrenderer.view;

import android.content.Context;
import android.os.Trace;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.androidlogutil.LogUtil;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.ViewTemplate;
import com.amazon.gloria.markup.Action;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.ItemRange;
import com.amazon.listrenderer.ListItemStateDecorator;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.MetricsManager;
import com.amazon.listrenderer.events.KaraokeStatusChangedEvent;
import com.amazon.listrenderer.images.ImageLoader;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.model.RenderingListItem;
import com.amazon.listrenderer.model.adapters.ListRendererItemAdapter;
import com.amazon.listrenderer.packaging.RecyclerViewPackage;
import com.amazon.listrenderer.speech.EventUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GloriaListAdapter
        extends RecyclerView.Adapter<GloriaViewHolder>
        implements IGloriaListAdapter, ListItemCollection.OnCacheChangedListener {

    private static final String TAG = LogTag.getTagForClass( GloriaListAdapter.class );

    // Converts rendering list items into list items for event payloads.
    private final ListRendererItemAdapter mAdapter = new ListRendererItemAdapter();

    /**
     * Read only while binding, so a change shows on a row once it is rebound; the decorator is
     * told whether the status is KARAOKE_ACTIVE.
     */
    private KaraokeStatusChangedEvent.KaraokeStatus mKaraokeStatus = KaraokeStatusChangedEvent.KaraokeStatus.KARAOKE_INACTIVE;

    private ListItemCollection mCache;
    private ImageLoader mImageLoader;

    /**
     * Adapter position of the selected row, header row included, or -1 when nothing is selected.
     */
    private int mSelectedItem;
    /**
     * Adapter position, not list ordinal, of the highlighted row, or -1; setHighlightedPosition
     * shifts the ordinal past a header row before storing it.
     */
    private int mHighlightedPosition;

    private ViewFactory mFactory;

    private ViewTemplate mViewTemplate;
    /**
     * When non-null, these add a row at adapter position 0 and a row at the last position
     * respectively, and their presence drives every position shift in this class.
     */
    private ViewTemplate mFirstViewTemplate;
    private ViewTemplate mLastViewTemplate;
    private final ListItemStateDecorator mItemDecorator;

    private OnGloriaListItemEventListener mOnGloriaListItemEventListener;

    private OnViewHolderClickListener mOnViewHolderClickListener;
    private OnViewHolderCheckedListener mOnViewHolderCheckedListener;

    /**
     * Set and cleared by the attach and detach callbacks; while null, pool adjustment is skipped
     * with an error log.
     */
    RecyclerView mRecyclerView;

    private GloriaScanListenerExtra mScanListener = new GloriaScanListenerExtra();

    /**
     * Floor for the recycled-view pool size of ordinary item rows.
     */
    private static final int MIN_MAX_POOL_DEPTH = 20;
    private boolean mPoolDepthSet;

    public GloriaListAdapter( ActivityState state, ListItemCollection cache, ImageLoader imageLoader ) {
        mFactory = state.viewFactory;
        mItemDecorator = state.listItemStateDecorator;
        mCache = cache;
        mImageLoader = imageLoader;

        mSelectedItem = -1;
        mHighlightedPosition = -1;
        mCache.addOnCacheChangedListener( this );

        // Turns holder-level callbacks into named item events; each handler does nothing while no
        // item event listener is registered.
        mOnViewHolderClickListener = new OnViewHolderClickListener() {
            @Override
            public void onViewHolderClick( final View v, final RecyclerView.ViewHolder holder ) {
                if( mOnGloriaListItemEventListener != null ) {
                    // Adapter position, so a tap on a header or footer row resolves to the
                    // synthetic items built in getListItemWithPayload.
                    final int position = holder.getAdapterPosition();
                    Log.d( TAG, String.format( "onViewHolderClick [position = %s]", position ) );
                    // A click on the holder's root view selects the whole item and is reported as
                    // "Selected"; a click on any child view is reported as "ElementSelected" with
                    // that element's payload.
                    final boolean isItemSelection = v == holder.itemView;
                    final ListRendererListItem item = getListItemWithPayload( position );

                    if( item == null ) {
                        Log.wtf( TAG, "Payload not found for position: " + position );
                    } else if( isItemSelection ) {
                        mOnGloriaListItemEventListener.onItemEvent( v, item, "Selected", EventUtils.viewEventPayload( v ) );
                    } else {
                        mOnGloriaListItemEventListener
                                .onItemEvent( v, item, "ElementSelected", EventUtils.elementSelectedPayload( v ) );
                    }
                }
            }

            @Override
            public void onActionClick( final View v, final RecyclerView.ViewHolder holder, final Action action ) {
                if( mOnGloriaListItemEventListener != null ) {
                    final int position = holder.getAdapterPosition();
                    Log.d( TAG, String.format( "onActionClick [position = %s]", position ) );
                    final ListRendererListItem item = getListItemWithPayload( position );

                    if( item == null ) {
                        Log.wtf( TAG, "Payload not found for position: " + position );
                    } else {
                        mOnGloriaListItemEventListener
                                .onItemEvent( v, item, "ActionSelected", EventUtils.actionSelectedPayload( action, v ) );
                    }
                }
            }
        };

        mOnViewHolderCheckedListener = new OnViewHolderCheckedListener() {
            @Override
            public void onCheckedChanged( final CompoundButton view, final RecyclerView.ViewHolder holder, final boolean isChecked ) {
                if( mOnGloriaListItemEventListener != null ) {
                    final int position = holder.getAdapterPosition();
                    final ListRendererListItem item = getListItemWithPayload( position );

                    if( item == null ) {
                        Log.wtf( TAG, "Payload not found for position: " + position );
                    } else {
                        // The event name follows the new checked state.
                        final String action = isChecked ? "Checked" : "Unchecked";
                        mOnGloriaListItemEventListener.onItemEvent( view, item, action, EventUtils.viewEventPayload( view ) );
                    }
                }
            }
        };
    }

    /**
     * Header and footer get their own view types so their views are created from their own
     * templates and pooled apart from ordinary items.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FIRST_ITEM = 1000;
    private static final int TYPE_LAST_ITEM = 1001;
    /**
     * Ordinals given to the synthetic header and footer items so event receivers can tell them
     * apart from real list items.
     */
    private static final int LIST_FIRST_ITEM_ORDINAL = -1;
    private static final int LIST_LAST_ITEM_ORDINAL = -2;

    /**
     * Builds the item handed to event listeners for an adapter position. Ordinary rows are shifted
     * back by one when a header exists and converted from the cached item, so position 3 with a
     * header reads list index 2. Header and footer rows get synthetic items with an empty id and
     * empty JSON.
     */
    private ListRendererListItem getListItemWithPayload( final int position ) {
        ListRendererListItem item;

        switch( getItemViewType( position ) ) {
            case TYPE_ITEM:
                final int listPosition = hasFirstViewTemplate() ? position - 1 : position;
                item = mAdapter.fromRenderListItem( getItemAt( listPosition ) );
                break;
            case TYPE_FIRST_ITEM:
                item = new ListRendererListItem( "", LIST_FIRST_ITEM_ORDINAL, new JSONObject() );
                break;
            case TYPE_LAST_ITEM:
                item = new ListRendererListItem( "", LIST_LAST_ITEM_ORDINAL, new JSONObject() );
                break;
            default:
                Log.wtf( TAG, "List item view type not recognized for position: " + position );
                item = null;
        }

        return item;
    }

    public void setOnGloriaListItemEventListener( final OnGloriaListItemEventListener listener ) {
        mOnGloriaListItemEventListener = listener;
    }

    /**
     * Parses the item template and any header or footer template, wrapping JSON errors in a
     * RuntimeException. A null first or last template leaves an earlier one in place rather than
     * clearing it. A null context or item template throws IllegalArgumentException.
     */
    public void setTemplate(
            final Context ctx,
            final JSONObject template,
            final JSONObject firstTemplate,
            final JSONObject lastTemplate ) {

        if( ctx == null || template == null ) {
            throw new IllegalArgumentException( "Context [" + ctx + "] and template [" + LogUtil.redact( template ) + "] must not be null" );
        }

        Log.d( TAG, "template payload:" + LogUtil.redact( template ) );

        try {
            mViewTemplate = mFactory.template( template );
        } catch( JSONException e ) {
            throw new RuntimeException( "Template error", e );
        }

        if( firstTemplate != null ) {
            Log.d( TAG, "first view template payload:" + LogUtil.redact( firstTemplate ) );
            try {
                mFirstViewTemplate = mFactory.template( firstTemplate );
            } catch( JSONException e ) {
                throw new RuntimeException( "Template error", e );
            }
        }

        if( lastTemplate != null ) {
            Log.d( TAG, "last view template payload:" + LogUtil.redact( lastTemplate ) );
            try {
                mLastViewTemplate = mFactory.template( lastTemplate );
            } catch( JSONException e ) {
                throw new RuntimeException( "Template error", e );
            }
        }

        // Verify that the item template can create a view
        if( createView( ctx, null, TYPE_ITEM ) == null ) {
            throw new RuntimeException( "Template error" );
        }

        // Rebinds all rows with the new templates, then preloads images for the first scroll
        // window of list positions.
        onDataSetChanged();
        preloadImages( 0, RecyclerViewPackage.getScrollWindowSize() );
    }

    @Override
    public GloriaViewHolder onCreateViewHolder( final ViewGroup parent, final int viewType ) {

        final Context context = parent.getContext();
        final ListViewFactoryListener listener =
                new ListViewFactoryListener( mOnViewHolderClickListener, mOnViewHolderCheckedListener, mImageLoader );
        final View view = createView( context, listener, viewType );

        return new GloriaViewHolder( view, listener );
    }

    @Override
    public void onBindViewHolder( final GloriaViewHolder holder, final int position ) {

        // Runs on every bind so the pool limit follows the number of rows currently on screen.
        adjustRecycledViewPool();

        try {
            // First and last items are not bound to data
            final int viewType = getItemViewType( position );
            if( viewType != TYPE_FIRST_ITEM && viewType != TYPE_LAST_ITEM ) {
                // With a header, adapter position 1 binds list index 0.
                final int listPosition = hasFirstViewTemplate() ? position - 1 : position;
                final JSONObject obj = mCache.getBindableObject( listPosition );
                // item not loaded yet
                if( obj == null ) {
                    // The row keeps its slot while hidden and shows once it is rebound with data.
                    holder.itemView.setVisibility( View.INVISIBLE );
                } else {
                    // Visibility is reset because a recycled holder may have been hidden for an
                    // earlier position.
                    holder.itemView.setVisibility( View.VISIBLE );
                    mViewTemplate.bind( holder.itemView, obj, holder.getViewFactoryListener() );

                    if( mItemDecorator != null ) {
                        // The highlight is compared with the adapter position, which is how
                        // mHighlightedPosition is stored.
                        mItemDecorator.applyDecoration( holder.itemView, mKaraokeStatus == KaraokeStatusChangedEvent.KaraokeStatus.KARAOKE_ACTIVE,
                                position == getHighlightedPosition(), false );
                    }
                }
            }
        } catch( Exception e ) {
            Log.wtf( TAG, "Missing data for item at " + position, e );
            // item now causing error hidden.
            holder.itemView.setVisibility( View.INVISIBLE );
        }
    }

    /**
     * Sizes the pool for ordinary items to twice the visible row count, never below
     * MIN_MAX_POOL_DEPTH: rows 4 to 9 visible make 6, doubled to 12, so 20 is used, while 15
     * visible rows give 30. Layout managers other than LinearLayoutManager count as zero rows,
     * giving 20. Header and footer pools are left as they are.
     */
    void adjustRecycledViewPool() {
        if( mRecyclerView == null ) {
            Log.e( TAG, "no known recyclerview during pool adjustment" );
        } else {
            // Set pool size to min depth or double the number of item visible on screen
            int onScreenCount = 0;
            if( mRecyclerView.getLayoutManager() instanceof LinearLayoutManager ) {
                onScreenCount = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1 -
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }
            int poolSize = Math.max( onScreenCount * 2, MIN_MAX_POOL_DEPTH );
            Log.d( TAG, "Setting recycle pool depth,  " + poolSize );
            mRecyclerView.getRecycledViewPool().setMaxRecycledViews( TYPE_ITEM, poolSize );
        }
    }

    @Override
    public int getItemCount() {
        // Cache count plus one per decorating row: 10 loaded items with header and footer give 12
        // positions, with 0 the header and 11 the footer.
        int cacheItemCount = mCache.getMaximumLoadedOrdinal();
        if( hasFirstViewTemplate() ) {
            ++cacheItemCount;
        }
        if( hasLastViewTemplate() ) {
            ++cacheItemCount;
        }
        return cacheItemCount;
    }

    @Override
    public int getListItemCount() {
        // Counts list items only, without decorating rows.
        return mCache.getMaximumLoadedOrdinal();
    }

    @Override
    public RenderingListItem getItemAt( int listIndex ) {
        // Takes a list index, not an adapter position.
        return mCache.getListItem( listIndex );
    }

    @Override
    public int getItemViewType( final int position ) {
        // The header test runs first, so position 0 is the header even when it is also the last
        // position.
        if( position == 0 && hasFirstViewTemplate() ) {
            return TYPE_FIRST_ITEM;
        } else if( position == getItemCount() - 1 && hasLastViewTemplate() ) {
            return TYPE_LAST_ITEM;
        } else {
            // ordinal item
            return TYPE_ITEM;
        }
    }

    @Override
    public void setSelection( final int position ) {
        // Out-of-range positions clear the selection.
        mSelectedItem = position >= 0 && position < getItemCount() ? position : -1;
    }

    @Override
    public int getSelectedPositionCount() {
        // The range is checked again because the item count may have shrunk since setSelection;
        // only one selection is held, so the result is 0 or 1.
        return mSelectedItem >= 0 && mSelectedItem < getItemCount() ? 1 : 0;
    }

    @Override
    public int getSelectedPositionAt( final int index ) {
        // Only index 0 can return the selection.
        return index == 0 && mSelectedItem >= 0 && mSelectedItem < getItemCount() ? mSelectedItem : -1;
    }

    /**
     * Sets the highlighted position. Only one position can be highlighted at any time.
     *
     * @param position - List ordinal, offset to the layout position in the adapter.
     */
    @Override
    public void setHighlightedPosition( final int position ) {
        mHighlightedPosition = getLayoutPositionOffsetByDecoratingItems( position );
    }

    public void setKaraokeStatus( KaraokeStatusChangedEvent.KaraokeStatus karaokeStatus ) {
        mKaraokeStatus = karaokeStatus;
    }

    /**
     * Maps a list ordinal to an adapter position, giving -1 for -1, for the footer row and for
     * anything outside the adapter. With header, footer and 10 items (count 12), ordinal 3 maps to
     * 4, while ordinal 10 would land on 11, the footer, so it gives -1.
     */
    public int getLayoutPositionOffsetByDecoratingItems( final int position ) {
        int offset = position;

        if( offset != -1 && hasFirstViewTemplate() ) {
            ++offset;
        }

        if( hasLastViewTemplate() && offset == getItemCount() - 1 ) {
            // the offset position is for last item so we return unhighlighted (-1)
            offset = -1;
        }

        return offset >= 0 && offset < getItemCount() ? offset : -1;
    }

    @Override
    public void clearHighlightedPosition() {
        setHighlightedPosition( -1 );
    }

    @Override
    public int getHighlightedPosition() {
        return mHighlightedPosition;
    }

    @Override
    public int getListHighlightedOrdinal() {
        // Undoes the header shift of setHighlightedPosition: stored position 4 with a header gives
        // ordinal 3, and -1 stays -1.
        int offset = mHighlightedPosition;

        if( offset != -1 && hasFirstViewTemplate() ) {
            --offset;
        }

        if( hasLastViewTemplate() && offset == getItemCount() - 1 ) {
            // the offset position is for last item so we return unhighlighted (-1)
            offset = -1;
        }

        return offset;
    }

    private void preloadImage( int position ) {
        if( mViewTemplate != null ) {
            // Hands the cache position straight to getBindableObject, without the header shift
            // used when binding.
            mViewTemplate.scanExtras( mCache.getBindableObject( position ), mScanListener );
        } else {
            Log.w( TAG, "No template. Not pre-loading image." );
        }
    }

    /**
     * Takes list positions and clamps the end to the loaded count: start 0 and length 8 with 5
     * loaded items preload 0 to 4. A start outside the loaded items, or no item template, does
     * nothing.
     */
    public void preloadImages( int start, int length ) {
        int maxOffset = mCache.getMaximumLoadedOrdinal();
        if( start >= 0 && start < maxOffset && mViewTemplate != null ) {
            int end = start + length;
            if( end > maxOffset ) {
                end = maxOffset;
            }

            Log.d( TAG, String.format( "Pre-loading images from %d to %d", start, end ) );

            for( int i = start; i < end; i++ ) {
                preloadImage( i );
            }
        }
    }

    /**
     * Header and footer types read their templates without null checks; getItemViewType returns
     * those types only when the template exists. setTemplate calls this with a null listener just
     * to check that a view can be created.
     */
    private View createView( Context ctx, ViewFactory.Listener listener, int viewType ) {
        final View view;
        try {
            if( MetricsManager.TRACE ) {
                Trace.beginSection( "GloriaListAdapter:createView" );
            }

            switch( viewType ) {
                case TYPE_FIRST_ITEM:
                    view = mFirstViewTemplate.create( ctx, listener );
                    break;
                case TYPE_LAST_ITEM:
                    view = mLastViewTemplate.create( ctx, listener );
                    break;
                default:
                    // ordinal item
                    view = mViewTemplate.create( ctx, listener );
                    break;
            }
        } finally {
            // The trace section is closed even when template creation throws.
            if( MetricsManager.TRACE ) {
                Trace.endSection();
            }
        }
        return view;
    }

    @Override
    public ItemRange getAdjustedRange( ItemRange oldRange ) {
        final int oldStart = oldRange.getStart();
        final int oldEnd = oldRange.getStart() + oldRange.getLength();
        int newStart = oldStart;
        int newEnd = oldEnd;

        if( hasLastViewTemplate() && oldEnd >= getItemCount() ) {
            --newEnd;
        }
        if( hasFirstViewTemplate() ) {
            if( oldStart == 0 ) {
                --newEnd;
            } else {
                --newStart;
                --newEnd;
            }
        }

        return new ItemRange( newStart, newEnd );
    }

    @Override
    public void onViewRecycled( GloriaViewHolder holder ) {
        if( mItemDecorator != null ) {
            // Clears karaoke and highlight decoration so a recycled view does not carry it to
            // another position.
            mItemDecorator.applyDecoration( holder.itemView, false, false, false );
        }
    }

    @Override
    public void onViewDetachedFromWindow( final GloriaViewHolder holder ) {
        // Stops any running animation on views leaving the window.
        holder.itemView.clearAnimation();
    }

    @Override
    public void onAttachedToRecyclerView( final @NonNull RecyclerView recyclerView ) {
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView( final @NonNull RecyclerView recyclerView ) {
        this.mRecyclerView = null;
    }

    public boolean hasFirstViewTemplate() {
        return mFirstViewTemplate != null;
    }

    private boolean hasLastViewTemplate() {
        return mLastViewTemplate != null;
    }

    @Override
    public void onDataSetChanged() {
        Log.d( TAG, "onDataSetChanged" );
        // Cache positions passed to the item notify calls are shifted past the first decorating row.
        notifyDataSetChanged();
    }

    @Override
    public void onItemChanged( int position ) {
        Log.d( TAG, String.format( "onItemChanged [position = %d]", position ) );
        notifyItemChanged( hasFirstViewTemplate() ? position + 1 : position );
    }

    @Override
    public void onItemRangeChanged( int positionStart, int itemCount ) {
        Log.d( TAG, String.format( "onItemRangeChanged [positionStart = %d, itemCount = %d]", positionStart, itemCount ) );
        notifyItemRangeChanged( positionStart, itemCount );
    }

    @Override
    public void onItemInserted( int position ) {
        Log.d( TAG, String.format( "onItemInserted [position = %d]", position ) );
        notifyItemInserted( hasFirstViewTemplate() ? position + 1 : position );
    }

    @Override
    public void onItemMoved( int fromPosition, int toPosition ) {
        Log.d( TAG, String.format( "onItemMoved [fromPosition = %d, toPosition = %d]", fromPosition, toPosition ) );
        final int offset = hasFirstViewTemplate() ? 1 : 0;
        // Both ends of a move get the same shift: with a header, a move from 0 to 4 notifies 1 to
        // 5.
        notifyItemMoved( fromPosition + offset, toPosition + offset );
    }

    @Override
    public void onItemRangeInserted( int positionStart, int itemCount ) {
        Log.d( TAG, String.format( "onItemRangeInserted [positionStart = %d, itemCount = %d]", positionStart, itemCount ) );
        // Only the start is shifted; the count passes through unchanged.
        notifyItemRangeInserted( hasFirstViewTemplate() ? positionStart + 1 : positionStart, itemCount );
    }

    @Override
    public void onItemRemoved( int position ) {
        Log.d( TAG, String.format( "onItemRemoved [position = %d]", position ) );
        notifyItemRemoved( hasFirstViewTemplate() ? position + 1 : position );
    }

    @Override
    public void onItemRangeRemoved( int positionStart, int itemCount ) {
        Log.d( TAG, String.format( "onItemRemoved [positionStart = %d, itemCount = %d]", positionStart, itemCount ) );
        notifyItemRangeRemoved( hasFirstViewTemplate() ? positionStart + 1 : positionStart, itemCount );
    }

    /**
     * Replaces the item template without notifying RecyclerView, so bound rows keep their views
     * until they are rebound.
     */
    void setViewTemplate( ViewTemplate viewTemplate ) {
        mViewTemplate = viewTemplate;
    }

    private class GloriaScanListenerExtra implements ViewFactory.ScanListenerExtra, ViewFactory.ScanListener {
        @Override
        public void onScan( final String field, final Object value ) {
        }

        @Override
        public void onScan( final String field, final Object value, final Object extra ) {
            // Only "url" fields are fetched, with the value cast to String and the scan's extra
            // forwarded to the image loader; other fields and the two-argument callback are
            // ignored.
            if( "url".equals( field ) ) {
                mImageLoader.fetchImage( (String) value, extra );
            }
        }
    }
}
