/*
 * String keys and values describing a usage directive, plus the action string that names it; the
 * private constructor keeps the class from being instantiated.
 */
package com.amazon.gloria.constants;

/**
 * Constants used for usage-based directives.
 */
public class UsageDirectiveConstants {

    private UsageDirectiveConstants() {
    }  // static class

    public static final String DIRECTIVE_KEY_NAME = "name";
    public static final String DIRECTIVE_KEY_ENTITY_TYPE = "entityType";
    public static final String DIRECTIVE_KEY_ENTITY_NAME = "entityName";

    public static final String DIRECTIVE_VAL_USAGE = "Usage";
    public static final String DIRECTIVE_ACTION =
            "com.amazon.gloria.smarthome.Multimodal_Usage";

}  // class
