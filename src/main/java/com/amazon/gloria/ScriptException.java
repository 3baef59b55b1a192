/*
 * Unchecked, so script calls can declare it without forcing every caller to catch it.
 */
package com.amazon.gloria;

/**
 * Raised when a script fails or its context is gone.
 */
public class ScriptException extends RuntimeException {
    public ScriptException(String message) {
        super(message);
    }
}
