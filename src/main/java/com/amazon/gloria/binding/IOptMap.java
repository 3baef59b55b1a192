package com.amazon.gloria.binding;

/**
 * A named lookup that templates reach through the "@A.b.c" reference syntax: each segment after
 * the first is passed to opt of the map the previous segment gave.
 */
public interface IOptMap {
    /**
     * @return the value or nested map for name, or null when there is none.
     */
    Object opt(String name);
}
