/*
 * Maps position strings to RELATIVE or ABSOLUTE for JSON.
 */
package com.amazon.alexa.pojo.apml.types;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

//@formatter:off
public enum PositionType
{
    RELATIVE("relative"), ABSOLUTE("absolute");

    private String value;

    private PositionType(String val)
    {
        value = val;
    }

    /**
     * A missing value defaults to ABSOLUTE; otherwise the upper-cased string must match a constant
     * name, so "Relative" works but an unknown value makes valueOf throw IllegalArgumentException.
     */
    @JsonCreator
    public static PositionType fromString(String position)
    {
        return position == null ? ABSOLUTE : PositionType.valueOf(position.toUpperCase());
    }

    @JsonValue
    public String getValue()
    {
        return value;
    }
}
//@formatter:on
