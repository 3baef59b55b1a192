/*
 * Immutable holder; both values are set once in the constructor and only read through the getters.
 */
package com.amazon.tv.caltrain.widget.contextmenu;

/**
 * One entry of a context menu: the localized name shown to the user and the client's id for it.
 */
public class ContextMenuOption {
    private final String mName;
    private final int mId;

    public ContextMenuOption(final String name, final int id) {
        mName = name;
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public int getId() {
        return mId;
    }
}
