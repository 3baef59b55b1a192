/*
 * Listens for operation-failed directives and, when the failure's list id matches this
 * collection's, asks the transaction manager to roll back the transaction named by the payload's
 * request id; failures for other lists are ignored.
 */
package com.amazon.listrenderer.controllers.collators;

import com.amazon.alexa.pojo.listmodel.directive.OperationFailedPayload;
import com.amazon.listrenderer.controllers.ItemTransactionManager;
import com.amazon.listrenderer.events.OperationFailedDirectiveEvent;
import com.amazon.listrenderer.model.ListItemCollection;

import org.greenrobot.eventbus.Subscribe;

public class OperationFailedCollator extends PageCollator{
    private ListItemCollection mCollection;
    private ItemTransactionManager mTransactionManager;


    public OperationFailedCollator( ListItemCollection cache, ItemTransactionManager transactionManager) {
        super(cache);
        mCollection = cache;
        mTransactionManager = transactionManager;
    }

    @Subscribe
    public void onEvent(OperationFailedDirectiveEvent event) {
        OperationFailedPayload payload = event.getPayload();

        // Rollback only if the failure belongs to this list.
        if(mCollection.getListIdentifier().equals(payload.getListId())){
            // The request id is passed unchanged; ItemTransactionManager decides which transaction
            // it identifies and how it is undone.
            mTransactionManager.rollbackTransaction(payload.getRequestId());
        }
    }
}
