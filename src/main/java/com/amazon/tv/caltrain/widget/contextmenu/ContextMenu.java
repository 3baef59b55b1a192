package com.amazon.tv.caltrain.widget.contextmenu;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang.Validate;

/* This class implements the interfaces for the client to interact with the Context Menu system.
 *
 * To show a context menu to the user:
 *    1) Create an instance of your IContextMenuHandler subclass with an appropriate onContextMenuItemSelect method.
 *    2) Create an instance of ContextMenu, passing in a handle to your IContextMenuHandler class.
 *    3) When desired, use addOption to add options to the menu.
 *    4) Call show to display the menu and ask the user to make a selection.
 */
public class ContextMenu implements Closeable {

    /*************************************************************************************
                                 P R I V A T E   M E M B E R S
     *************************************************************************************/
    private final Activity mActivity;
    private final static String TAG = ContextMenu.class.getSimpleName();
    private ArrayList<ContextMenuOption> mMenuOptions;

    private IContextMenuHandler mMenuHandler;

    /*************************************************************************************
                             P U B L I C   C O N S T R U C T O R S
     *************************************************************************************/
    /**
     * Main constructor.
     */
    public ContextMenu(@NonNull final Activity activity,
                       @NonNull final IContextMenuHandler menuHandler) {
        this(activity, menuHandler, new ArrayList<ContextMenuOption>());
    }

    /**
     * Main constructor.
     *
     * @param activity The {@link Activity} with which the {@link ContextMenu} is
     *                 associated.
     * @param menuHandler The {@link IContextMenuHandler} that will get called
     *                    when users interact with the menu.
     * @param menuOptions {@link ArrayList<ContextMenuOption> menuOptions} List
     *                    of menu options to add to this menu.
     */
    public ContextMenu(@NonNull final Activity activity,
                       @NonNull final IContextMenuHandler menuHandler,
                       @NonNull final ArrayList<ContextMenuOption> menuOptions) {
        Validate.notNull(activity, "activity must not be null");
        Validate.notNull(menuHandler, "menuHandler must not be null");
        Validate.notNull(menuOptions, "menuOptions must not be null");

        this.mActivity = activity;
        this.mMenuHandler = menuHandler;
        // The list is copied, so later changes to the caller's or the Builder's list do not alter
        // this menu.
        this.mMenuOptions = new ArrayList<>(menuOptions);
    }

    /*************************************************************************************
                                    P U B L I C   M E T H O D S
     *************************************************************************************/

    /**
     * This method adds an option to the menu with a corresponding user-specified
     * identifier, allowing clients using a shared
     * {@link IContextMenuHandler} subclass to properly handle
     * menu selections.  Option names should be translated before calling this
     * method.
     *
     * @param optionName  {@link String optionName} The localized name of the option.
     * @param optionId    {@link int optionId} Client's identifier for this menu item.
     */
    public void addOption(@NonNull final String optionName,
                          @NonNull final int optionId) {
        // No duplicate check is made. The same id may appear on several options, and the handler
        // must tell them apart by id alone.
        mMenuOptions.add(new ContextMenuOption(optionName, optionId));
    }

    /**
     * This method returns the number of {@link ContextMenuOption ContextMenuOption}
     * item that have been added to this menu.
     *
     * @return int number of menu items
     */
    public int getNumOptions() {
        return mMenuOptions.size();
    }

    /**
     * This method shows the menu. Called after all options have been added to a menu.
     *
     * @return boolean Indicates whether the menu was actually shown.  The method
     *                 will return false if the menu has no options and was not shown.
     */
    public boolean show() {
        final boolean showedMenu;

        // An empty menu never reaches ContextMenuManager, and the caller gets false.
        if (mMenuOptions.size() == 0) {
            /** We received a request to show a menu with no options, therefore nothing to do. */
            showedMenu = false;
        } else {
            ContextMenuManager.getInstance().showContextMenu(mActivity, mMenuHandler, mMenuOptions);
            showedMenu = true;
        }

        return showedMenu;
    }

    /**
     * Displays ContextMenu's loading state.
     */
    public void showLoading() {
        ContextMenuManager.getInstance().showContextMenuLoading(mActivity, mMenuHandler);
    }

    /**
     * Transitions a ContextMenu from its loading state to its shown state.
     * This call fails if the {@link ContextMenu} has not transitioned to its
     * loading state (via {@link ContextMenu#showLoading}.
     */
    public void showAfterLoading() {
        // With no options, the loading menu is dismissed rather than left open with an empty list.
        if (mMenuOptions.size() == 0) {
            // We received a request to show a menu with no options, so we just cancel the menu.
            this.cancel();
        } else {
            ContextMenuManager.getInstance().showContextMenuAfterLoading(mActivity, mMenuOptions);
        }
    }

    /**
     * Cancels the ContextMenu
     */
    public void cancel() {
        // The IOException from close() is logged here instead of thrown, so callers of cancel()
        // have nothing to catch.
        try {
            this.close();
        } catch (IOException e) {
            Log.e(TAG, "IOException occurred when closing a ContextMenu", e);
        }
    }

    /**
     * This method validates the optional options header of the menu. The header
     * is not stored.
     *
     * @param optionsHeader   {@link String optionsHeader} The options string of the menu.
     */
    public void setOptionsHeader(@NonNull String optionsHeader) {
        // Validate.notNull throws IllegalArgumentException on null. The value is then dropped.
        Validate.notNull(optionsHeader, "optionsHeader must not be null");
    }

    @SuppressWarnings({"RedundantThrows", "Annotator"})
    @Override
    public void close() throws IOException {
        // Because of Closeable, a menu used in try-with-resources is dismissed when the block
        // exits.
        ContextMenuManager.getInstance().cancelContextMenu(mActivity);
    }

    /**
     * If setMenuHandler() is never called, create() throws IllegalArgumentException from the
     * constructor's Validate check.
     */
    public static class Builder {
        private final Activity mActivity;
        private IContextMenuHandler mMenuHandler;
        private final ArrayList<ContextMenuOption> mMenuOptions;

        public Builder(@NonNull final Activity activity) {
            mActivity = activity;
            mMenuOptions = new ArrayList<>();
        }

        public Builder setMenuHandler(@NonNull IContextMenuHandler contextMenuHandler) {
            this.mMenuHandler = contextMenuHandler;
            return this;
        }

        public Builder addOption(@NonNull String optionName, @NonNull int optionId) {
            mMenuOptions.add(new ContextMenuOption(optionName, optionId));
            return this;
        }

        public ContextMenu create() {
            // The constructor copies mMenuOptions, so options added to this Builder after create()
            // do not reach the menu already made.
            return new ContextMenu(mActivity, mMenuHandler, mMenuOptions);
        }
    }
}
