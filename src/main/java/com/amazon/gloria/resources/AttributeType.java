/*
 * Plain constants with no fields or behaviour of their own.
 */
package com.amazon.gloria.resources;

/**
 * How a theme attribute's value is read when it is registered with the view factory.
 */
public enum AttributeType {
    RESOURCE_ID,
    DIMENSION,
    COLOR,
    BOOLEAN,
    COLOR_STATE_LIST
}
