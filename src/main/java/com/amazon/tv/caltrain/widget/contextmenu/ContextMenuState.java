/*
 * Plain constants with no data; which transitions are allowed is decided by the code that uses
 * them.
 */
package com.amazon.tv.caltrain.widget.contextmenu;

/**
 * The states a context menu passes through, kept both by ContextMenuManager and by
 * ContextMenuActivity.
 */
public enum ContextMenuState {
    NOT_SHOWN,
    SHOWN,
    LOADING,
    SHOWN_AFTER_LOADING
}
