/*
 * Maps highlight mode strings to LINE or BLOCK for JSON, writing the lowercase value and reading
 * it back ignoring case.
 */
package com.amazon.alexa.pojo.apml.types;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

//@formatter:off
public enum HighlightMode
{
    LINE("line"), BLOCK("block");

    private String value;

    private HighlightMode(String val)
    {
        value = val;
    }

    @JsonValue
    public String getValue()
    {
        return value;
    }

    /**
     * Unknown strings such as "word" fall back to LINE, so only a null input yields null; "BLOCK"
     * gives BLOCK.
     */
    @JsonCreator
    public static HighlightMode fromType(String mode)
    {
        if (mode != null)
        {
            for (HighlightMode currentMode : values())
            {
                if (currentMode.value.equalsIgnoreCase(mode))
                {
                    return currentMode;
                }
            }
            return LINE;
        }
        else
            return null;
    }
}
//@formatter:on
