/*
 * Groups string constants for list renderer event names and the JSON keys used with them, such as
 * view tags, view ids, and action names and values.
 */
package com.amazon.alexa.pojo.listrenderer.types;

/** Event types for list renderer directives. */
public class EventTypes {
    /**
     * Private, so the class serves only to hold constants and is never instantiated.
     */
    private EventTypes() {
        // NO-OP
    }

    public static final String ELEMENT_SELECTED = "ElementSelected";
    public static final String VIEW_TAG = "viewTag";
    public static final String VIEW_ID = "id";

    public static final String ACTION_SELECTED = "ActionSelected";
    public static final String SELECTED = "Selected";
    public static final String ACTION_CHECKED = "Checked";
    public static final String ACTION_UNCHECKED = "Unchecked";
    public static final String ACTION_NAME = "name";
    public static final String ACTION_VALUE = "value";
    public static final String ACTION_GLORIA_FINISHING = "Gloria_Finishing";
}
