/*
 * Unchecked exception carrying a message about a property value that cannot be used.
 */
package com.amazon.gloria.property;

/**
 * Raised when a property's value cannot be used.
 */
public class PropertyException extends RuntimeException {
    public PropertyException(String message) {
        super(message);
    }
}
