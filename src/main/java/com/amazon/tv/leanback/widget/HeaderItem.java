/*
 * Holds a name string that is set once at construction and returned by getName.
 */
package com.amazon.tv.leanback.widget;

/**
 * The header of a {@link Row}: the title shown above or beside it.
 */
public class HeaderItem {
    private final String mName;

    public HeaderItem(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
