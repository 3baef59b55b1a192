/*
 * Builds the explicit Intents that drive ContextMenuActivity and defines the keys both sides use
 * for them. Each builder starts from createIntent, which targets the activity by class. The show,
 * loading and show-after-loading builders also attach the item-selected and canceled
 * PendingIntents, and the two show builders flatten the option list into a name list, an id list
 * and a count. The activity reads these extras back under the same keys and rejects a menu whose
 * count is zero or differs from either list's size.
 */
package com.amazon.tv.caltrain.widget.contextmenu;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.ArrayList;

// Package-private class that exposes constant strings used with Intents and builds those Intents.
class ContextMenuIntentUtils {
    // Actions used by Intents. See the ContextMenuActivity.handleIntent method for an overview of how Context Menu handles
    // Intents for each of the actions.
    public static final String ACTION_CONTEXT_MENU_SHOW = "ACTION_CONTEXT_MENU_SHOW";
    public static final String ACTION_CONTEXT_MENU_CANCEL = "ACTION_CONTEXT_MENU_CANCEL";
    public static final String ACTION_CONTEXT_MENU_LOADING = "ACTION_CONTEXT_MENU_LOADING";
    public static final String ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING = "ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING";

    // Used by the PendingIntents passed to the ContextMenuActivity
    public static final String BROADCAST_MENU_ITEM_SELECTED = "BROADCAST_MENU_ITEM_SELECTED";
    public static final String BROADCAST_MENU_CANCELED = "BROADCAST_MENU_CANCELED";

    // Used as Intent extras.
    public static final String MENU_NUM_ITEMS_EXTRA = "MENU_NUM_ITEMS_EXTRA";
    public static final String MENU_ITEM_NAMES_EXTRA = "MENU_ITEM_NAMES_EXTRA";
    public static final String MENU_ITEM_IDS_EXTRA = "MENU_ITEM_IDS_EXTRA";

    /**
     * No action is set here; each caller adds one, and ContextMenuActivity.handleIntent ignores an
     * action it does not recognise.
     */
    private static Intent createIntent(final Context launcherContext) {
        return new Intent(launcherContext, ContextMenuActivity.class);
    }

    /**
     * The activity stores both PendingIntents on show, loading and show-after-loading. It sends
     * the canceled one from onStop when the menu closes without finishSelf, and the selected one
     * with the item's id when an item is clicked.
     */
    private static Intent createIntentWithBroadcasts(@NonNull final Context launcherContext,
                                                     @NonNull final PendingIntent menuItemSelectedBroadcast,
                                                     @NonNull final PendingIntent menuCanceledBroadcast) {
        Intent classSpecificIntent = createIntent(launcherContext);
        classSpecificIntent.putExtra(BROADCAST_MENU_ITEM_SELECTED, menuItemSelectedBroadcast);
        classSpecificIntent.putExtra(BROADCAST_MENU_CANCELED, menuCanceledBroadcast);

        return classSpecificIntent;
    }

    // Builds the intent for showing the full context menu, carrying the menu items
    // and the broadcasts used to report the user's choice.
    public static Intent createShowContextMenuIntent(@NonNull final Context launcherContext,
                                                     @NonNull final ArrayList<ContextMenuOption> contextMenuOptions,
                                                     @NonNull final PendingIntent menuItemSelectedBroadcast,
                                                     @NonNull final PendingIntent menuCanceledBroadcast) {
        Intent classSpecificIntent = createIntentWithBroadcasts(launcherContext,
                menuItemSelectedBroadcast,
                menuCanceledBroadcast);

        classSpecificIntent.setAction(ACTION_CONTEXT_MENU_SHOW);
        classSpecificIntent.putStringArrayListExtra(MENU_ITEM_NAMES_EXTRA,
                getOptionNameList(contextMenuOptions));
        classSpecificIntent.putIntegerArrayListExtra(MENU_ITEM_IDS_EXTRA,
                getOptionIdList(contextMenuOptions));
        // The count is written as its own extra and must match both list sizes. Three options give
        // a count of 3 and two lists of three, so the menu is populated; an empty option list
        // gives 0, and the activity logs the error and finishes.
        classSpecificIntent.putExtra(MENU_NUM_ITEMS_EXTRA, contextMenuOptions.size());

        return classSpecificIntent;
    }

    /**
     * Carries no items, so the activity only shows the loading title and clears the list; the
     * broadcasts are still stored so that leaving during loading reports a cancel.
     */
    public static Intent createContextMenuLoadingIntent(@NonNull final Context launcherContext,
                                                        @NonNull final PendingIntent menuItemSelectedBroadcast,
                                                        @NonNull final PendingIntent menuCanceledBroadcast) {
        Intent classSpecificIntent = createIntentWithBroadcasts(launcherContext,
                menuItemSelectedBroadcast,
                menuCanceledBroadcast);

        classSpecificIntent.setAction(ContextMenuIntentUtils.ACTION_CONTEXT_MENU_LOADING);

        return classSpecificIntent;
    }

    /**
     * Same extras as the show intent under a different action; the activity accepts it only in the
     * LOADING state and otherwise finishes.
     */
    public static Intent createContextMenuShowAfterLoading(@NonNull final Context launcherContext,
                                                           @NonNull final ArrayList<ContextMenuOption> contextMenuOptions,
                                                           @NonNull final PendingIntent menuItemSelectedBroadcast,
                                                           @NonNull final PendingIntent menuCanceledBroadcast) {
        Intent classSpecificIntent = createIntentWithBroadcasts(launcherContext,
                menuItemSelectedBroadcast,
                menuCanceledBroadcast);

        classSpecificIntent.setAction(ContextMenuIntentUtils.ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING);
        classSpecificIntent.putStringArrayListExtra(MENU_ITEM_NAMES_EXTRA,
                getOptionNameList(contextMenuOptions));
        classSpecificIntent.putIntegerArrayListExtra(MENU_ITEM_IDS_EXTRA,
                getOptionIdList(contextMenuOptions));
        classSpecificIntent.putExtra(MENU_NUM_ITEMS_EXTRA, contextMenuOptions.size());

        return classSpecificIntent;
    }

    // Builds the intent that dismisses the context menu.
    public static Intent createCancelContextMenuIntent(final Context launcherContext) {
        // No broadcasts are attached; the activity handles this action with finishSelf, so onStop
        // sends no cancel broadcast for it.
        return createIntent(launcherContext).setAction(ACTION_CONTEXT_MENU_CANCEL);
    }

    /**
     * Names are added in list order, so the name at index i pairs with the id at index i from
     * getOptionIdList; the click listener relies on this to map a position to its id.
     */
    private static ArrayList<String> getOptionNameList(@NonNull final ArrayList<ContextMenuOption> contextMenuOptions) {
        ArrayList<String> optionNames = new ArrayList<>();
        for (ContextMenuOption option : contextMenuOptions) {
            optionNames.add(option.getName());
        }
        return optionNames;
    }

    /**
     * Iterates the same list in the same order as getOptionNameList to keep ids aligned with
     * names.
     */
    private static ArrayList<Integer> getOptionIdList(@NonNull final ArrayList<ContextMenuOption> contextMenuOptions) {
        ArrayList<Integer> optionIds = new ArrayList<>();
        for (ContextMenuOption option : contextMenuOptions) {
            optionIds.add(option.getId());
        }
        return optionIds;
    }
}
