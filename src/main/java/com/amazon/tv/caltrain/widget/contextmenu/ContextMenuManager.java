package com.amazon.tv.caltrain.widget.contextmenu;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;

import org.apache.commons.lang.Validate;

/**
 * Coordinates the showing and dismissing of the Context Menu.
 */
class ContextMenuManager {
    static final String TAG = ContextMenuManager.class.getSimpleName();

    private static final String CONTEXT_MENU_INTENT_PERMISSION = "com.amazon.tv.launcher.permission.RECEIVE_CARDS_INTENT";
    private static ContextMenuManager sInstance;

    private IContextMenuHandler sContextMenuHandler;
    private PendingIntent sMenuItemSelectedBroadcast;
    private PendingIntent sMenuCanceledBroadcast;
    private ContextMenuBroadcastReceiver sContextMenuBroadcastReceiver;
    private ContextMenuState sContextMenuState = ContextMenuState.NOT_SHOWN;

    private ContextMenuManager() { }

    /**
     * Lazy creation has no locking; every caller in this file reaches it from the main thread,
     * either through validateUiThread() or from the main-thread Handler.
     */
    public static ContextMenuManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContextMenuManager();
        }
        return sInstance;
    }

    /**
     * Common set up operations if/when we're going to show a context menu (or a loading indicator for the context menu.)
     *
     * @return false if there was already a different Context Menu Handler.
     */
    private boolean prepareToShowMenu(@NonNull Context context, @NonNull IContextMenuHandler contextMenuHandler) {
        Validate.notNull(context, "context must not be null");
        Validate.notNull(contextMenuHandler, "contextMenuHandler must not be null");

        // If we're already configured to show a context menu, then show a warning
        // and cancel it.  This shouldn't ever happen, but we need to do something.
        boolean priorMenuHandler = sContextMenuHandler != null && !contextMenuHandler.equals(sContextMenuHandler);
        if (priorMenuHandler) {
            Log.w(TAG, "Preparing to show context menu while there is an existing Context Menu Handler." +
                    "  Is someone calling showContextMenu() or showContextMenuLoading() while Context Menu is still shown?");
            // The displaced handler hears a cancel now, because later broadcasts go only to the
            // new handler.
            sContextMenuHandler.onMenuCanceled();
        } else if (sContextMenuState != ContextMenuState.NOT_SHOWN) {
            Log.e(TAG, "showContextMenu() called when ContextMenuState is " + sContextMenuState + " This is an unexpected state and may indicate a bug.");
        }

        // Set things up for when the menu is shown.
        setContextMenuHandler(contextMenuHandler);

        // The receiver is registered before the PendingIntents exist, so a broadcast fired from
        // them cannot arrive with nothing listening.
        registerBroadcastReceiver(context);
        createPendingIntents(context);

        // Returns false only when a different handler was displaced and already told
        // onMenuCanceled().
        return !priorMenuHandler;
    }

    /**
     * Shows the TV Context Menu activity. Callbacks to the IContextMenuHandler are guaranteed to occur on
     * the Main Thread, so client code does not need to use Activity.runOnUiThread() in their callbacks.
     *
     * @param activity
     *     The current Android Activity. This must be the Activity that is at the top of the back stack since the
     *     menu needs to be returned to.
     * @param contextMenuHandler
     *     From which to get callbacks with menu item selections.
     * @param contextMenu
     *     List of items to show in the menu.
     * @return False if there already was a different <code>contextMenuHandler</code> registered; returns true
     * otherwise.
     */
    public boolean showContextMenu(@NonNull Activity activity, @NonNull IContextMenuHandler contextMenuHandler, @NonNull ArrayList<ContextMenuOption> contextMenu) {
        Validate.notNull(contextMenu, "contextMenu must not be null");
        Validate.isTrue(contextMenu.size() > 0, "ContextMenuActivity cannot be shown: number of items must be greater than zero.");
        validateUiThread();

        // The application context is used for the receiver and PendingIntents. cancelContextMenu()
        // later passes the same application context, which is needed for the identity check in
        // unregisterReceiver().
        final Context appContext = activity.getApplicationContext();

        // Set up the broadcast receiver, etc.
        boolean noPriorMenuHandler = prepareToShowMenu(appContext, contextMenuHandler);

        // Launch ContextMenuActivity to show the menu.
        Intent showMenuIntent = ContextMenuIntentUtils.createShowContextMenuIntent(appContext, contextMenu, sMenuItemSelectedBroadcast, sMenuCanceledBroadcast);
        activity.startActivity(showMenuIntent);
        // The state changes only after startActivity() returns, so an exception from the launch
        // leaves the earlier state.
        sContextMenuState = ContextMenuState.SHOWN;

        return noPriorMenuHandler;
    }

    /**
     * Shows the TV Context Menu in a loading state.  This is for use when the client needs time to
     * determine the menu options.
     *
     * Once the options are ready, the client should call {@link ContextMenuManager#showContextMenuAfterLoading(Activity, ArrayList)} to
     * show the menu options.
     *
     * @param activity
     *     The current Android Activity. This must be the Activity that is at the top of the back stack since the
     *     menu needs to be returned to.
     * @param contextMenuHandler
     *     From which to get callbacks with menu item selections.
     * @return False if there already was a different <code>contextMenuHandler</code> registered; returns true
     * otherwise.
     */
    public boolean showContextMenuLoading(@NonNull Activity activity, @NonNull IContextMenuHandler contextMenuHandler) {
        validateUiThread();
        final Context appContext = activity.getApplicationContext();

        // Set up the broadcast receiver, etc.
        boolean noPriorMenuHandler = prepareToShowMenu(appContext, contextMenuHandler);

        // Launch ContextMenuActivity to show the menu.
        Intent loadingIntent = ContextMenuIntentUtils.createContextMenuLoadingIntent(appContext, sMenuItemSelectedBroadcast, sMenuCanceledBroadcast);
        activity.startActivity(loadingIntent);
        sContextMenuState = ContextMenuState.LOADING;

        return noPriorMenuHandler;
    }

    /**
     * Shows context menu when in loading state.
     *
     * @param activity
     *     The top-most Activity. This is needed so that this knows where to send the Intents.
     * @param contextMenu
     *     List of items to show in the menu.
     */
    public void showContextMenuAfterLoading(@NonNull Activity activity, @NonNull ArrayList<ContextMenuOption> contextMenu) {
        Validate.notNull(activity, "context must not be null");
        Validate.notNull(contextMenu, "contextMenu must not be null");
        Validate.isTrue(contextMenu.size() > 0, "ContextMenuActivity cannot be shown: number of items must be greater than zero.");
        validateUiThread();

        final Context appContext = activity.getApplicationContext();

        // The menu is shown only from LOADING, and only with a handler, a receiver and both
        // PendingIntents in place.
        if (sContextMenuState != ContextMenuState.LOADING || sContextMenuHandler == null || sContextMenuBroadcastReceiver == null || sMenuCanceledBroadcast == null || sMenuItemSelectedBroadcast == null) {
            if (sContextMenuState != ContextMenuState.LOADING) {
                Log.w(TAG, "showContextMenuAfterLoading() called when Context Menu state is " + sContextMenuState + "). Not showing context menu.");
            } else {
                Log.wtf(TAG, "showContextMenuAfterLoading() called when Context Menu Manager is not prepared to show the menu.");
            }

            // Even though we're not showing the menu, we'll be nice and try to hide the loading state.
            cancelContextMenu(activity);
        } else {
            // Launch ContextMenuActivity to show the menu.
            Intent showMenuIntent = ContextMenuIntentUtils.createContextMenuShowAfterLoading(appContext, contextMenu, sMenuItemSelectedBroadcast, sMenuCanceledBroadcast);
            activity.startActivity(showMenuIntent);
            sContextMenuState = ContextMenuState.SHOWN_AFTER_LOADING;
        }
    }

    /**
     * Cancels an already-shown context menu.
     *
     * @param activity
     *   The current top of the backstack Activity that was showing the menu options.
     */
    public void cancelContextMenu(Activity activity) {
        // The cancel Intent is sent only while something may be on screen. The cleanup below runs
        // in every state, including NOT_SHOWN.
        if (sContextMenuState != ContextMenuState.NOT_SHOWN) {
            // Even if we haven't displayed it yet, send an Intent to hide loading.
            Intent cancelIntent = ContextMenuIntentUtils.createCancelContextMenuIntent(activity);
            activity.startActivity(cancelIntent);
        }
        onContextMenuDismissed(activity.getApplicationContext());
        // The handler is cleared last, so any callback still posted to the main thread finds null
        // and does nothing.
        setContextMenuHandler(null);
    }

    private void validateUiThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("This method may only be called on the UI Thread");
        }
    }

    private void onContextMenuDismissed(Context context) {
        sContextMenuState = ContextMenuState.NOT_SHOWN;
        cancelPendingIntents();
        unregisterBroadcastReceiver(context);
    }

    private void setContextMenuHandler(IContextMenuHandler contextMenuHandler) {
        this.sContextMenuHandler = contextMenuHandler;
    }

    private IContextMenuHandler getContextMenuHandler() {
        return sContextMenuHandler;
    }

    private void createPendingIntents(Context context) {
        // Old PendingIntents are cancelled first, so a menu activity still holding them cannot
        // deliver into the new session.
        cancelPendingIntents();
        this.sMenuItemSelectedBroadcast = createMenuItemSelectedBroadcast(context);
        this.sMenuCanceledBroadcast = createMenuCanceledBroadcast(context);
    }

    private void cancelPendingIntents() {
        if (sMenuItemSelectedBroadcast != null) {
            sMenuItemSelectedBroadcast.cancel();
            sMenuItemSelectedBroadcast = null;
        }
        if (sMenuCanceledBroadcast != null) {
            sMenuCanceledBroadcast.cancel();
            sMenuCanceledBroadcast = null;
        }
    }

    private PendingIntent createMenuItemSelectedBroadcast(Context context) {
        Intent intent = new Intent(ContextMenuBroadcastReceiver.ACTION_CONTEXT_MENU_ITEM_SELECTED);
        // The two PendingIntents share request code 0 but differ by action, so they do not replace
        // each other. FLAG_CANCEL_CURRENT voids any earlier PendingIntent with the same action.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent createMenuCanceledBroadcast(Context context) {
        Intent intent = new Intent(ContextMenuBroadcastReceiver.ACTION_CONTEXT_MENU_CANCELED);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void registerBroadcastReceiver(@NonNull Context context) {
        if (sContextMenuBroadcastReceiver != null) {
            Log.w(TAG, "registerBroadcastReceiver() called when sContextMenuBroadcastReceiver is already registered. This is not expected.", new Exception());
            // The receiver's own stored context is used here, so the identity check in
            // unregisterReceiver() always matches.
            sContextMenuBroadcastReceiver.unregisterReceiver(sContextMenuBroadcastReceiver.getContext());
        }
        sContextMenuBroadcastReceiver = new ContextMenuBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ContextMenuBroadcastReceiver.ACTION_CONTEXT_MENU_ITEM_SELECTED);
        filter.addAction(ContextMenuBroadcastReceiver.ACTION_CONTEXT_MENU_CANCELED);
        // Only senders holding CONTEXT_MENU_INTENT_PERMISSION can deliver these actions. A null
        // scheduler means onReceive runs on the main thread.
        sContextMenuBroadcastReceiver.registerReceiver(context, filter, CONTEXT_MENU_INTENT_PERMISSION, null);
    }

    private void unregisterBroadcastReceiver(@NonNull Context context) {
        // Ensure that we don't leave the Context Menu Broadcast Receiver registered.
        if (sContextMenuBroadcastReceiver != null) {
            sContextMenuBroadcastReceiver.unregisterReceiver(context);
            sContextMenuBroadcastReceiver = null;
        }
    }

    /**
     * A BroadcastReceiver for the Context Menu PendingIntents. This Receiver will listen for the two Intents
     * ACTION_CONTEXT_MENU_ITEM_SELECTED and ACTION_CONTEXT_MENU_CANCELED, and will route those events
     * back to the IContextMenuHandler interface. The callbacks are posted to the Main Thread Looper,
     * so client code may assume that callbacks will occur on the Main Thread, and don't need to use
     * Activity.runOnUiThread().
     */
    private static class ContextMenuBroadcastReceiver extends BroadcastReceiver {
        // PendingIntent actions.
        public static final String ACTION_CONTEXT_MENU_ITEM_SELECTED = "com.amazon.tv.ui.CONTEXT_MENU_ITEM_SELECTED";
        public static final String ACTION_CONTEXT_MENU_CANCELED = "com.amazon.tv.ui.CONTEXT_MENU_CANCELED";

        private final Handler mHandler;
        /**
         * Remembers the registering context, so unregistering through any other context instance
         * is a no-op.
         */
        private Context mContext;

        public ContextMenuBroadcastReceiver() {
            // Client code's callbacks from the IContextMenuHandler will run on the Main Thread.
            mHandler = new Handler(Looper.getMainLooper());
        }

        public void registerReceiver(@NonNull Context context, @NonNull IntentFilter filter, @Nullable String broadcastPermission, @Nullable Handler scheduler) {
            mContext = context;
            mContext.registerReceiver(this, filter, broadcastPermission, scheduler);
        }

        public void unregisterReceiver(@NonNull Context context) {
            // Compares by identity. Unregistering twice, or through a different Context object,
            // does nothing.
            if (mContext == context) {
                context.unregisterReceiver(this);
                mContext = null;
            }
        }

        @Nullable
        public Context getContext() {
            return mContext;
        }

        @Override
        public void onReceive(final Context context, android.content.Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case ACTION_CONTEXT_MENU_ITEM_SELECTED: {
                    // The chosen item's id travels in the broadcast result code, not in an Intent
                    // extra.
                    final int menuItemId = getResultCode();
                    // The callback is posted rather than called directly, so it runs after
                    // onContextMenuDismissed() below has already reset the state.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            IContextMenuHandler menuHandler = ContextMenuManager.getInstance().getContextMenuHandler();
                            if (menuHandler != null) {
                                menuHandler.onMenuOptionSelected(menuItemId);
                                // The handler is cleared after the callback, so one menu yields at
                                // most one selection or cancel callback.
                                ContextMenuManager.getInstance().setContextMenuHandler(null);
                            }
                        }
                    });
                }
                break;
                case ACTION_CONTEXT_MENU_CANCELED: {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            IContextMenuHandler menuHandler = ContextMenuManager.getInstance().getContextMenuHandler();
                            if (menuHandler != null) {
                                menuHandler.onMenuCanceled();
                                ContextMenuManager.getInstance().setContextMenuHandler(null);
                            }
                        }
                    });
                }
                break;
                default:
                    Log.w(TAG, "Unexpected action: " + action);
                    // An unknown action drops the handler at once, with no callback to the client.
                    ContextMenuManager.getInstance().setContextMenuHandler(null);
            }
            // This runs synchronously for every action, before the posted callbacks. The manager
            // is already NOT_SHOWN, with its PendingIntents cancelled, by the time the client
            // hears the result.
            ContextMenuManager.getInstance().onContextMenuDismissed(context);
        }
    }
}
