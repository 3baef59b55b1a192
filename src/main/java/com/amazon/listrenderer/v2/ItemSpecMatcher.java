/*
 * Single-method predicate that decides whether an object satisfies a match rule.
 */
package com.amazon.listrenderer.v2;

public interface ItemSpecMatcher {
    boolean isMatch(Object object);
}
