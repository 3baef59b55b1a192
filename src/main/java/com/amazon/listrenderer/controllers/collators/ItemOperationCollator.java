/*
 * Turns add, update and delete item directives into item transactions for one list. The superclass
 * constructor registers this object on the event bus keyed by the collection's list identifier, so
 * that identifier must be set before construction; ListItemCollectionController sets it first.
 * Each event whose list id matches is mapped to an Operation, its item is converted by the
 * adapter, and the resulting ItemTransaction goes to the transaction manager.
 */
package com.amazon.listrenderer.controllers.collators;

import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.alexa.pojo.listmodel.ItemOperationPayload;
import com.amazon.alexa.pojo.listmodel.types.Operation;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.controllers.ItemTransactionManager;
import com.amazon.listrenderer.events.ItemOperationDirectiveEvent;
import com.amazon.listrenderer.model.ItemTransaction;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.model.adapters.ListModelItemAdapter;

import org.greenrobot.eventbus.Subscribe;

/**
 * A collator that converts an item operation payload into a transaction
 * that adds, updates or removes an item in the list.
 *
 */
public class ItemOperationCollator extends PageCollator {
    private static final String TAG = LogTag.getTagForClass(ItemOperationCollator.class);
    private final ItemTransactionManager mTransactionManager;
    private final ListModelItemAdapter mAdapter;

    public ItemOperationCollator(ListItemCollection cache, ItemTransactionManager transactionManager) {
        this(cache, transactionManager, new ListModelItemAdapter());
    }

    /**
     * Package-private so code in this package can supply its own adapter; the public constructor
     * passes a new ListModelItemAdapter.
     */
    ItemOperationCollator(ListItemCollection cache,
                          ItemTransactionManager transactionManager,
                          ListModelItemAdapter adapter) {
        super(cache);
        mTransactionManager = transactionManager;
        mAdapter = adapter;

    }

    @Subscribe
    public void onEvent(ItemOperationDirectiveEvent event) {
        Directive directive = event.getDirective();
        ItemOperationPayload payload = event.getPayload();

        // There could be other active instances of Renderer
        if (mCollection.getListIdentifier().equals(payload.getListId())) {
            // Setting the Operation type by comparing Directive Type
            Operation operationType;
            if (directive.is(DirectiveType.ADD_ITEM_DIRECTIVE)) {
                operationType = Operation.Add;
            } else if (directive.is(DirectiveType.UPDATE_ITEM_DIRECTIVE)) {
                operationType = Operation.Update;
            } else if (directive.is(DirectiveType.DELETE_ITEM_DIRECTIVE)) {
                operationType = Operation.Delete;

            } else {
                // No transaction is built for any other directive name, so nothing reaches the
                // transaction manager.
                Log.wtf(TAG, "Unrecognized directive type name = " + directive.getName());
                return;
            }

            // The item is converted without card data, and its ordinal comes from the payload
            // rather than from a page start ordinal.
            mTransactionManager.executeTransaction(new ItemTransaction(operationType, mAdapter.toRenderListItem(payload.getListItem(), null, payload.getOrdinalNumber())));

        }
    }
}
