package com.amazon.listrenderer.controllers;

import amazon.speech.simclient.event.EventResult;
import amazon.speech.simclient.event.EventStatusCallback;

import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.listmodel.ItemOperationPayload;
import com.amazon.alexa.pojo.listmodel.types.Operation;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.model.ItemTransaction;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.model.RenderingListItem;
import com.amazon.listrenderer.model.adapters.ListModelItemAdapter;
import com.amazon.listrenderer.speech.SimClientWrapper;
import com.amazon.listrenderer.speech.utils.Header;
import com.amazon.listrenderer.utils.DeviceMetrics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Manages operation requests and responses for the purposes of keeping items updated in the
 * collection and responding properly to errors. Also updates offsets for transactions based
 * on operations completed.
 */
public class ItemTransactionManager {

    /**
     * Only these three operations have a header; sendEvent looks headers up here, so any other
     * operation would get null.
     */
    private static final Map<Operation, Header> OPERATION_HEADER_MAP = new HashMap<>();

    private static final String TAG = LogTag.getTagForClass(ItemTransactionManager.class);

    static {
        OPERATION_HEADER_MAP.put(Operation.Add, new Header("ListModel", "addItem"));
        OPERATION_HEADER_MAP.put(Operation.Update, new Header("ListModel", "updateItem"));
        OPERATION_HEADER_MAP.put(Operation.Delete, new Header("ListModel", "deleteItem"));
    }

    //CRUD metric parameters
    private String mMetricNameVoiceCRUD = "crud_operation_voice";
    /**
     * These base names get a suffix from assembleCrudOperationMetricMessage, e.g.
     * crud_operation_touch with Add gives crud_operation_touch_add.
     */
    private String mMetricNameTouchCRUD = "crud_operation_touch";
    private String mMetricNameRollbackCRUD = "crud_rollback_transaction";

    private final ListItemCollection mCollection;
    private final SimClientWrapper mSimClient;
    private final ListModelItemAdapter mAdapter;
    /**
     * Holds transactions by id from when they are opened until they are committed or rolled back.
     */
    private final Map<String, ItemTransaction> mTransactionMap;

    private final DeviceMetrics mMetrics;

    public ItemTransactionManager(ListItemCollection itemCollection,
                                  SimClientWrapper simClientWrapper,
                                  ListModelItemAdapter listModelItemAdapter,
                                  DeviceMetrics metrics) {
        mCollection = itemCollection;
        mSimClient = simClientWrapper;
        mAdapter = listModelItemAdapter;
        mTransactionMap = new HashMap<>();
        mMetrics = metrics;
    }

    /**
     * Constructor to create a new instance of ItemTransactionManager.
     *
     * @param itemCollection Collection of items that this manager will be managing transactions
     *                       for.
     */
    public ItemTransactionManager(ListItemCollection itemCollection, SimClientWrapper simClientWrapper) {
        this(itemCollection,
                simClientWrapper,
                new ListModelItemAdapter(),
                DeviceMetrics.getInstance());
    }

    /**
     * Adds an item at the specified position and updates references to that item in already
     * created transactions so that they can retain reference to it.
     */
    public void addItem(int position, RenderingListItem item) {
        final RenderingListItem result = mCollection.insertItem(position, item);

        // A null result means nothing was inserted, so no shift, transaction or event follows.
        if (result != null) {
            // Positions are zero-based and ordinals one-based: inserting at position 2 gives
            // ordinal 3, so open items from ordinal 3 up move one higher. The shift runs before
            // opening, so the new item is not moved itself.
            shiftOpenTransactionsBeyondOrdinal(position + 1, 1);

            // Transaction isn't complete yet. Add it to the transaction map
            final ItemTransaction transaction = new ItemTransaction(Operation.Add, result);
            // Opened before sending so a failed send can find it to roll back.
            openTransaction(transaction);
            sendEvent(transaction);
        }
    }

    /**
     * Starts an Update Transaction for the specified item. The original values of the item are
     * saved for potential rollback.
     */
    public void updateItem(RenderingListItem item) {
        final RenderingListItem originalState = mCollection.updateItem(item);

        if (originalState != null) {
            // The transaction keeps the prior values so a rollback can restore them.
            final ItemTransaction transaction = new ItemTransaction(Operation.Update, originalState);
            openTransaction(transaction);
            //Group cancel request and update request in transaction map by sharing the transactionID
            sendEvent(new ItemTransaction(Operation.Update, item, transaction.getTransactionId()));
        }
    }

    /**
     * Starts a Delete Transaction for the specified item, updating the offsets for other
     * transactions to keep them pointing at the right place, and sends the event.
     */
    public void deleteItem(RenderingListItem item) {
        final RenderingListItem removed = mCollection.deleteItem(item);

        if (removed != null) {
            // Runs before the delete transaction is opened, so only other open items shift:
            // deleting ordinal 5 moves open ordinals 5 and up down by one.
            shiftOpenTransactionsBeyondOrdinal(removed.getOrdinal(), -1);
            final ItemTransaction transaction = new ItemTransaction(Operation.Delete, removed);
            openTransaction(transaction);
            sendEvent(transaction);
        }
    }

    /**
     * Performs the described transaction without sending events, for instance on receipt of an
     * update or delete request from the back end services.
     */
    public void executeTransaction(ItemTransaction transaction) {
        // An echo of a local change is only marked complete; the collection already reflects it.
        if (mTransactionMap.containsKey(transaction.getTransactionId())) {
            // Local transaction inbound; mark completed.
            commitTransaction(transaction);
        } else {
            final Operation operation = transaction.getOperation();

            Log.i(TAG, String.format("Performing %s request %s",
                    operation, transaction.getTransactionId()));
            //Add metric when client receives CRUD voice request
            mMetrics.recordCount(assembleCrudOperationMetricMessage(mMetricNameVoiceCRUD, operation), 1);
            switch (operation) {
                // Ordinal minus one gives the zero-based position: ordinal 3 inserts at index 2.
                case Add:
                    //Add new item with full info
                    mCollection.insertItem(transaction.getItem().getOrdinal() - 1,
                            transaction.getItem());
                    // Open items at or after the new ordinal move up by one, including one already
                    // at that ordinal.
                    shiftOpenTransactionsBeyondOrdinal(transaction.getItem().getOrdinal(), 1);
                    break;
                case Delete:
                    //Delete item
                    mCollection.deleteItem(transaction.getItem());
                    shiftOpenTransactionsBeyondOrdinal(transaction.getItem().getOrdinal(), -1);
                    break;
                case Update:
                    //Update item
                    mCollection.updateItem(transaction.getItem());
                    break;
                default:
                    Log.wtf(TAG, "Unknown Transaction execution type:" + operation);
            }
        }
    }

    /**
     * Retrieve an item using its identifier.
     */
    public RenderingListItem findItemById(String itemId) {
        int i = mCollection.findItem(itemId);
        // A negative index means the id was not found.
        return i < 0 ? null : mCollection.getListItem(i);
    }

    /**
     * Remove reference to the specified transaction.
     */
    public void commitTransaction(ItemTransaction transaction) {
        // Only forgets the transaction; the collection is left as it is.
        mTransactionMap.remove(transaction.getTransactionId());
        Log.i(TAG, String.format("Completing transaction %s to %s an item.",
                transaction.getTransactionId(), transaction.getOperation()));
    }

    /**
     * If a transaction is known to have failed at the server side, then remove the locally added
     * item, or roll back the locally updated or deleted item.
     */
    public void rollbackTransaction(ItemTransaction transaction) {
        rollbackTransaction(transaction.getTransactionId());
    }

    /**
     * If a transaction is known to have failed at the server side, then remove the locally added
     * item, or roll back the locally updated or deleted item.
     */
    public void rollbackTransaction(String transactionId) {
        // Unknown or already finished ids are ignored, so repeated rollbacks do nothing.
        if (!mTransactionMap.containsKey(transactionId)) {
            Log.d(TAG, String.format("No transaction %s to roll back.", transactionId));
            return;
        }

        //Add metrics when client receives a rollback CRUD request
        mMetrics.recordCount(mMetricNameRollbackCRUD, 1);

        final ItemTransaction transaction = mTransactionMap.get(transactionId);
        // Removed before shifting so the rolled back item's own ordinal is not changed.
        mTransactionMap.remove(transactionId);

        // Each operation is undone by its opposite: an add is deleted, a delete reinserted at
        // ordinal minus one, an update overwritten with the saved values.
        if (transaction.getOperation() == Operation.Add) {
            mCollection.deleteItem(transaction.getItem());
            shiftOpenTransactionsBeyondOrdinal(transaction.getItem().getOrdinal(), -1);
        } else if (transaction.getOperation() == Operation.Delete) {
            mCollection.insertItem(transaction.getItem().getOrdinal() - 1,
                    transaction.getItem());
            shiftOpenTransactionsBeyondOrdinal(transaction.getItem().getOrdinal(), 1);
        } else if (transaction.getOperation() == Operation.Update) {
            mCollection.updateItem(transaction.getItem());
        }
    }

    @VisibleForTesting
    void openTransaction(ItemTransaction transaction) {
        mTransactionMap.put(transaction.getTransactionId(), transaction);
    }

    @VisibleForTesting
    ItemTransaction getTransaction(String transactionId) {
        return mTransactionMap.get(transactionId);
    }

    /**
     * Sends a SIM event describing the transaction's operation, with a callback that rolls the
     * transaction back if sending fails.
     */
    private void sendEvent(ItemTransaction transaction) {
        // Header describing the event being conveyed
        final Header header = OPERATION_HEADER_MAP.get(transaction.getOperation());

        // The transaction's own id goes into the payload as its request id, so an operationFailed
        // naming that request rolls this transaction back.
        String transactionId = transaction.getTransactionId();

        // Payload describing how the list should change in reaction to this update.
        final ItemOperationPayload payload = new ItemOperationPayload(
                transactionId,
                mCollection.getListIdentifier(),
                mCollection.getListGeneration(),
                transaction.getItem().getOrdinal(),
                mAdapter.fromRenderListItem(transaction.getItem()));

        mSimClient.sendItemOperationEvent(header, payload, new SimEventCallback(
                this, transaction));
        //Add metric when client touch interacts to generate a CRUD request
        mMetrics.recordCount(assembleCrudOperationMetricMessage(mMetricNameTouchCRUD,
                transaction.getOperation()), 1);
    }

    @VisibleForTesting
    String assembleCrudOperationMetricMessage(String baseMessage, Operation transactionOperation) {
        // An unknown operation is logged and the base name returned unchanged.
        String assembledString = baseMessage;
        switch (transactionOperation) {
            case Add:
                //Generate metric message when CRUD add operation is used
                assembledString += "_add";
                break;
            case Delete:
                //Generate metric message when CRUD delete operation is used
                assembledString += "_delete";
                break;
            case Update:
                //Generate metric message when CRUD update operation is used
                assembledString += "_update";
                break;
            default:
                Log.wtf(TAG, "Unknown Transaction execution type:" + transactionOperation);
        }
        return assembledString;
    }

    /**
     * When an item is added or deleted, shift the ordinals of open transactions that are at or
     * beyond the given ordinal.
     */
    @VisibleForTesting
    void shiftOpenTransactionsBeyondOrdinal(int start, int offset) {
        for (ItemTransaction transaction : mTransactionMap.values()) {
            RenderingListItem item = transaction.getItem();

            // Start is inclusive: with start 4 and offset 1, ordinals 4 and 5 become 5 and 6 while
            // 3 stays.
            if (item.getOrdinal() >= start) {
                // Changes the items held by the transactions in place.
                item.setOrdinal(item.getOrdinal() + offset);
            }
        }
    }

    /**
     * Investigates the results of SimClient calls and logs if successful, or rolls back the
     * transaction if unsuccessful. Holds references to the manager and the transaction so that
     * the transaction can be rolled back.
     */
    static class SimEventCallback implements EventStatusCallback {
        private final ItemTransactionManager mTransactionManager;
        private final ItemTransaction mTransaction;

        public SimEventCallback(ItemTransactionManager transactionManager,
                                ItemTransaction transaction) {
            mTransactionManager = transactionManager;
            mTransaction = transaction;
        }

        @Override
        public void onResult(EventResult result) {
            switch (result) {
                case SUCCESS:
                    Log.d(TAG, "SIM event sent.");
                    break;
                case ALEXA_DISCONNECTED:
                case UNKNOWN_ERROR:
                case INVALID_EVENT:
                case INTERNAL_ERROR:
                case TIMEOUT:
                    Log.e(TAG, String.format("Error %s when sending event. Rolling back transaction.", result));
                    // A no-op if the transaction was already committed or rolled back.
                    mTransactionManager.rollbackTransaction(mTransaction.getTransactionId());
                    break;
                // Any other result is neither logged nor rolled back.
                default:
                    break;
            }
        }
    }
}
