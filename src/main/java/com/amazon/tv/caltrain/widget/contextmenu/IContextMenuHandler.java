package com.amazon.tv.caltrain.widget.contextmenu;

/**
 * Receives the outcome of a context menu, on the main thread.
 */
public interface IContextMenuHandler {
    /**
     * Called when the user picked an option.
     *
     * @param optionId the id given with that option to {@link ContextMenu#addOption}.
     */
    void onMenuOptionSelected(int optionId);

    /**
     * Called when the user dismissed the menu without picking an option.
     */
    void onMenuCanceled();
}
