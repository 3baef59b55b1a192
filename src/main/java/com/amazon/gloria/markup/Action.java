/*
 * Pairs an action name with its value as an immutable holder; toString gives, for example,
 * Action<play=song1>.
 */
package com.amazon.gloria.markup;

/**
 * A named action with a value, carried by an {@link ActionSpan} in template markup.
 */
public class Action {
    public final String name;
    public final String value;

    public Action(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Action<" + name + "=" + value + ">";
    }
}
