/*
 * Enumerates the two scroll directions, each carrying its wire string; Jackson reads values
 * through fromDirection and writes them through toString.
 */
package com.amazon.alexa.pojo.listrenderer.types;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/* Direction in which a list is scrolled.
 */
public enum ScrollDirection
{
    FORWARD("FORWARD"),
    BACKWARD("BACKWARD");

    public final String direction;

    ScrollDirection(String direction)
    {
        this.direction = direction;
    }

    @JsonCreator
    public static ScrollDirection fromDirection(String value) {
        // Matching ignores case, so "backward" yields BACKWARD; null or unrecognized input returns
        // null rather than throwing.
        if (value != null) {
            for (ScrollDirection sd: values()) {
                if (sd.direction.equalsIgnoreCase(value)) {
                    return sd;
                }
            }
        }
        return null;
    }

    @Override
    @JsonValue
    public String toString()
    {
        return direction;
    }
}
