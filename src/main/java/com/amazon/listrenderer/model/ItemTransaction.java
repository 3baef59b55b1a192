/*
 * Pairs an Operation with the item it applies to and an identifier for the transaction. The
 * two-argument constructor generates a random UUID string as that identifier.
 */
package com.amazon.listrenderer.model;

import com.amazon.alexa.pojo.listmodel.types.Operation;

import java.util.UUID;

public class ItemTransaction {

    private final Operation mOperation;
    private final RenderingListItem mItem;
    private String mTransactionId;

    public ItemTransaction(Operation operation, RenderingListItem item, String transactionId) {
        this.mOperation = operation;
        this.mItem = item;
        this.mTransactionId = transactionId;
    }

    public Operation getOperation() {
        return mOperation;
    }

    public RenderingListItem getItem() {
        return mItem;
    }

    public String getTransactionId() { return mTransactionId; }

    /**
     * Callers without their own identifier get a fresh random UUID, so ids from this constructor
     * differ from call to call in practice.
     */
    public ItemTransaction(Operation operation, RenderingListItem item) {
        this.mOperation = operation;
        this.mItem = item;
        this.mTransactionId = UUID.randomUUID().toString(); // Generate unique txn key
    }
}
