package com.amazon.tv.caltrain.widget.contextmenu;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.tv.caltrain.R;

import java.util.ArrayList;

/*
 * This class implements the Android Activity that is launched to show the context menu.
 */
public class ContextMenuActivity extends Activity {

    /*************************************************************************************
                                 P R I V A T E   M E M B E R S
     *************************************************************************************/

    private ArrayList<String> mMenuItemNames;
    private ArrayList<Integer> mMenuItemIds;
    private ArrayAdapter<String> mAdapter;
    private PendingIntent mMenuItemSelectedBroadcast;
    private PendingIntent mMenuCanceledBroadcast;
    private ListView mListView;
    /**
     * The state starts at NOT_SHOWN, the only state that accepts SHOW or LOADING.
     */
    private ContextMenuState mContextMenuState = ContextMenuState.NOT_SHOWN;
    /**
     * This is true only when the activity ended itself. onStop() reads it to decide whether the
     * client hears of a cancellation.
     */
    private boolean mFinishedSelf = false;

    private static final String TAG = ContextMenuActivity.class.getSimpleName();

    /*************************************************************************************
                                  P U B L I C   M E T H O D S
     *************************************************************************************/

    /* Basic lifecycle methods */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_context_menu);

        // One adapter serves every intent this instance handles, so each fill clears it first.
        mAdapter = new ArrayAdapter<>(this, R.layout.context_menu_list_item);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(final Intent newIntent) {
        // A later intent delivered to this running instance goes through the same state checks as
        // the first.
        handleIntent(newIntent);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // If the menu was dismissed by the user rather than by finishSelf(), mFinishedSelf is false
        // and the client is informed of the cancellation through mMenuCanceledBroadcast.
        // If the user selected a menu item, mFinishedSelf is true since that scenario is handled
        // by OnMenuItemClickListener, which sends mMenuItemSelectedBroadcast instead.
        if (!mFinishedSelf && (mMenuCanceledBroadcast != null)) {
            try {
                mMenuCanceledBroadcast.send();
            } catch (final PendingIntent.CanceledException e) {
                Log.e(TAG, "User pressed BACK but the mMenuCancelBroadcast PendingIntent has been canceled, " +
                        "so Context Menu cannot inform client the user canceled the menu.",
                        e);
            }
        }

        // After any stop, the next SHOW or LOADING intent is accepted again.
        mContextMenuState = ContextMenuState.NOT_SHOWN;
    }

    /* UI Input handling */

    /**
     * Dismisses the menu when the menu button is released.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        final boolean handled = true;

        if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) &&
                (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
            // Releasing MENU dismisses the menu as BACK does. onStop() then sends the cancel
            // broadcast.
            onBackPressed(); // Dismiss the menu.
        } else {
            return super.onKeyUp(keyCode, keyEvent);
        }

        return handled;
    }

    /* Intent handling */
    /*************************************************************************************
                                   P R I V A T E   M E T H O D S
     *************************************************************************************/

    private void handleIntent(final Intent intent) {
        switch (intent.getAction()) {
            case ContextMenuIntentUtils.ACTION_CONTEXT_MENU_SHOW:
                handleContextMenuShowAction(intent);
                break;
            case ContextMenuIntentUtils.ACTION_CONTEXT_MENU_LOADING:
                handleContextMenuLoadingAction(intent);
                break;
            case ContextMenuIntentUtils.ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING:
                handleContextMenuShowAfterLoadingAction(intent);
                break;
            case ContextMenuIntentUtils.ACTION_CONTEXT_MENU_CANCEL:
                // Finishing through finishSelf() means no cancel broadcast is sent back for a
                // cancel the client asked for.
                finishSelf();
                break;
            default:
                break;
        }
    }

    private void handleContextMenuShowAction(final Intent intent) {
        // SHOW is valid only from NOT_SHOWN. Any other state ends the activity in
        // verifyMenuState().
        if (verifyMenuState(ContextMenuState.NOT_SHOWN, ContextMenuIntentUtils.ACTION_CONTEXT_MENU_SHOW)) {
            // The broadcasts are re-read on every accepted intent, so the latest intent's
            // PendingIntents are the ones used.
            getPendingIntents(intent);
            populateContextMenu(intent);
            mContextMenuState = ContextMenuState.SHOWN;
        }
    }

    private void handleContextMenuLoadingAction(final Intent intent) {
        if (verifyMenuState(ContextMenuState.NOT_SHOWN, ContextMenuIntentUtils.ACTION_CONTEXT_MENU_LOADING)) {
            getPendingIntents(intent);
            showContextMenuLoading(intent);
            mContextMenuState = ContextMenuState.LOADING;
        }
    }

    private void handleContextMenuShowAfterLoadingAction(final Intent intent) {
        // The only valid path is LOADING to SHOWN_AFTER_LOADING. Every other branch ends the
        // activity.
        if (mContextMenuState == ContextMenuState.LOADING) {
            getPendingIntents(intent);
            populateContextMenu(intent);
            mContextMenuState = ContextMenuState.SHOWN_AFTER_LOADING;
        } else if (mContextMenuState == ContextMenuState.SHOWN_AFTER_LOADING) {
            Log.e(TAG, "Context Menu received ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING " +
                    "when it is already in the SHOWN_AFTER_LOADING state. " +
                    "Is client calling ContextMenuManger.showMenuAfterLoading() more than once?");
            finishSelf();
        } else if (mContextMenuState == ContextMenuState.NOT_SHOWN) {
            Log.w(TAG, "Context Menu received ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING " +
                    "when in NOT_SHOWN state. Dismissing menu since this " +
                    "can happen if a menu handler's data load completes right after " +
                    "user cancels Loading menu. However, this may also indicate a client is called " +
                    "ContextMenuManager.showContextMenuAfterLoading() without previously calling " +
                    "ContextMenuManager.showContextMenuLoading().");
            finishSelf();
        } else {
            // Any other state (e.g. SHOWN): log the mismatch and dismiss the menu.
            verifyMenuState(ContextMenuState.LOADING, ContextMenuIntentUtils.ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING);
        }
    }

    private void finishSelf() {
        // The flag must be set before finish() so that onStop() sees it and skips the cancel
        // broadcast.
        mFinishedSelf = true;
        finish();
    }

    /**
     * This has a side effect: on a mismatch it logs and ends the activity. Callers only need to
     * skip their own work when it returns false.
     */
    private boolean verifyMenuState(@NonNull final ContextMenuState requiredState,
                                    @NonNull final String intentAction) {
        boolean valid = true;

        if (requiredState != mContextMenuState) {
            valid = false;
            Log.e(TAG, "Context Menu unable to perform requested " + intentAction +
                    " because it is in state " + mContextMenuState +
                    " (required state is: " + requiredState + "). DISMISSING CONTEXT MENU!");
            finishSelf();
        }

        return valid;
    }

    private void getPendingIntents(final Intent intent) {
        // A missing extra gives null. onStop() skips a null cancel broadcast.
        mMenuItemSelectedBroadcast = intent.getParcelableExtra(ContextMenuIntentUtils.BROADCAST_MENU_ITEM_SELECTED);
        mMenuCanceledBroadcast = intent.getParcelableExtra(ContextMenuIntentUtils.BROADCAST_MENU_CANCELED);
    }

    private void populateContextMenu(final Intent intent) {
        // The -1 default marks a missing count. The checks below stop at the first failure, so
        // only one error is logged.
        int numMenuItems = intent.getIntExtra(ContextMenuIntentUtils.MENU_NUM_ITEMS_EXTRA, -1);
        mMenuItemNames = new ArrayList<>(intent.getStringArrayListExtra(ContextMenuIntentUtils.MENU_ITEM_NAMES_EXTRA));
        mMenuItemIds = new ArrayList<>(intent.getIntegerArrayListExtra(ContextMenuIntentUtils.MENU_ITEM_IDS_EXTRA));

        // Error-check assumptions about fields before populating the menu
        if (isInvalid(numMenuItems != -1,
                "ContextMenuActivity cannot be shown: number of items is not specified.") ||
                isInvalid(numMenuItems > 0,
                        "ContextMenuActivity cannot be shown: number of items must be greater than zero.") ||
                isInvalid(mMenuItemNames.size() == numMenuItems,
                        "ContextMenuActivity cannot be shown: number of menu item name (" + mMenuItemNames.size() +
                                ") does not match number of items (" + numMenuItems + ")") ||
                isInvalid(mMenuItemIds.size() == numMenuItems,
                        "ContextMenuActivity cannot be shown: number of menu item Ids (" + mMenuItemIds.size() +
                                ") does not match number of items (" + numMenuItems + ")")) {
            // The activity ends through finishSelf(), so the client receives neither the selected
            // nor the cancelled broadcast.
            finishSelf();
            return;
        }

        TextView menuTitleView = (TextView) findViewById(R.id.menu_title);
        menuTitleView.setText(getString(R.string.context_menu_header_options));

        // clear any existing items from ArrayAdapter (necessary for the case of transitioning from Loading view
        // where it was empty).
        mAdapter.clear();

        // add menu items from MenuItemNames to the ArrayAdapter
        for (int i = 0; i < numMenuItems; ++i) {
            // The names are added in intent order, so list position i matches mMenuItemIds.get(i)
            // in the click listener.
            mAdapter.add(mMenuItemNames.get(i));
        }

        // display the menu and set focus to the first item
        mListView = (ListView) findViewById(R.id.menu_item_list);
        mListView.setOnItemClickListener(new OnMenuItemClickListener());
        mListView.setAdapter(mAdapter); // add the menu items to the view
        // Focus and the first-row selection give D-pad input a starting item.
        mListView.requestFocus(); // set focus to the list view.
        mListView.setSelection(0);
    }


    /**
     * This returns true when the expression fails and logs the message only in that case.
     */
    private boolean isInvalid(boolean expression, String errorMessage) {
        if (!expression) {
            Log.e(TAG, errorMessage);
        }
        return !expression;
    }


    /**
     * The intent is not read. The loading view is the loading title over an empty list.
     */
    private void showContextMenuLoading(final Intent intent) {
        TextView menuTitleView = (TextView) findViewById(R.id.menu_title);
        menuTitleView.setText(getString(R.string.context_menu_header_loading));

        // clear any existing items from the ArrayAdapter.
        mAdapter.clear();
    }

    /*************************************************************************************
                                 P R I V A T E   C L A S S E S
     *************************************************************************************/

    private class OnMenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // The position indexes both lists directly because the adapter was filled in the same
            // order.
            final Integer itemId = mMenuItemIds.get(position);
            final String itemName = mMenuItemNames.get(position);

            try {
                // The item id travels as the PendingIntent result code.
                mMenuItemSelectedBroadcast.send(itemId);
            } catch (final PendingIntent.CanceledException e) {
                Log.e(TAG, "ContextMenu item " + itemName + "(id " + itemId + ") selected but the " +
                                "item selected PendingIntent has been canceled. Unable to deliver " +
                                "menu item selection to client.",
                        e);
            }

            /** We now have our answer, so the ContextMenuActivity is no longer needed. */
            finishSelf();
        }
    }
}
