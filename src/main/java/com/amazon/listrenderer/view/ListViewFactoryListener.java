/*
 * Hooks interactive properties of template-built views to itself while they are bound, then
 * forwards clicks, action-span clicks and checked changes to holder-level listeners along with the
 * owning GloriaViewHolder. The holder arrives after construction through setViewHolder, which must
 * run before any callback; GloriaViewHolder's constructor calls it. All other bound properties
 * fall through to BaseViewFactoryListener.
 */
package com.amazon.listrenderer.view;

import android.view.View;
import android.widget.CompoundButton;

import com.amazon.gloria.markup.Action;
import com.amazon.gloria.markup.ActionSpan;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.listrenderer.images.ImageLoader;

import java.lang.ref.WeakReference;

public class ListViewFactoryListener extends BaseViewFactoryListener implements View.OnClickListener,
        ActionSpan.OnActionSpanClickListener, CompoundButton.OnCheckedChangeListener {

    private final OnViewHolderClickListener mOnViewHolderClickListener;
    private final OnViewHolderCheckedListener mOnViewHolderCheckedListener;
    /**
     * Held weakly, so the listener does not keep its holder reachable; callbacks are dropped once
     * the holder has been collected.
     */
    private WeakReference<GloriaViewHolder> mViewHolder;

    public ListViewFactoryListener( final OnViewHolderClickListener onViewHolderClickListener,
                                    final OnViewHolderCheckedListener onViewHolderCheckedListener,
                                    final ImageLoader imageLoader ) {
        super( imageLoader );

        mOnViewHolderClickListener = onViewHolderClickListener;
        mOnViewHolderCheckedListener = onViewHolderCheckedListener;
    }

    public void setViewHolder( final GloriaViewHolder holder ) {
        mViewHolder = new WeakReference<GloriaViewHolder>( holder );
    }

    @Override
    public void onBind( final View v, final String key, final Object value ) {
        // Registers this object for the "clickable" key, for action spans under "html", and for
        // "onCheckedChanged"; the last casts the view to CompoundButton.
        if( "clickable".equals( key ) ) {
            v.setOnClickListener( this );
        } else if( "html".equals( key ) && value instanceof ActionSpan ) {
            ( (ActionSpan)value ).setListener( this );
        } else if( "onCheckedChanged".equals( key ) ) {
            ( (CompoundButton)v ).setOnCheckedChangeListener( this );
        } else {
            super.onBind( v, key, value );
        }
    }

    @Override
    protected void fireAndroidIntent( View v, AndroidIntent intent ) {
        // A COMMAND intent with action "sendToAlexa" is handled as a click on that view, so it
        // reaches onViewHolderClick and becomes a selection event instead of firing an Android
        // intent.
        if( intent.type == AndroidIntent.ActionType.COMMAND &&
                "sendToAlexa".equals( intent.action ) ) {
            onClick( v );
        } else {
            super.fireAndroidIntent( v, intent );
        }
    }

    @Override
    public void onClick( final View view ) {
        final GloriaViewHolder holder = mViewHolder.get();

        if( holder != null ) {
            mOnViewHolderClickListener.onViewHolderClick( view, holder );
        }
    }

    public void onClick( final Action action ) {

    }

    @Override
    public void onClick( final View view, final Action action ) {
        final GloriaViewHolder holder = mViewHolder.get();

        if( holder != null ) {
            mOnViewHolderClickListener.onActionClick( view, holder, action );
        }
    }

    @Override
    public void onCheckedChanged( final CompoundButton compoundButton, final boolean isChecked ) {
        final GloriaViewHolder holder = mViewHolder.get();

        if( holder != null ) {
            mOnViewHolderCheckedListener.onCheckedChanged( compoundButton, holder, isChecked );
        }
    }
}
