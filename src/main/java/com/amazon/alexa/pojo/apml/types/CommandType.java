/*
 * Names the two speech commands; toString yields the wire string and fromType parses it back,
 * ignoring case.
 */
package com.amazon.alexa.pojo.apml.types;

// @formatter:off
public enum CommandType
{
    SPEAK_ITEM("SpeakItem"),
    SPEAK_LIST("SpeakList");

    private String value;

    private CommandType(String val)
    {
        value = val;
    }

    @Override
    public String toString()
    {
        return value;
    }

    /**
     * Returns null for both a null and an unknown name, with no default constant; "speakitem"
     * gives SPEAK_ITEM.
     */
    public static CommandType fromType(String mode)
    {
        if (mode != null)
        {
            for (CommandType currentMode : values())
            {
                if (currentMode.value.equalsIgnoreCase(mode))
                {
                    return currentMode;
                }
            }
            return null;
        }
        else
            return null;
    }
}
// @formatter:on
