/*
 * Subtype of ScriptException, so callers that catch script failures in general also catch native
 * engine errors; only a message is kept.
 */
package com.amazon.gloriaduktape;

import com.amazon.gloria.ScriptException;

/**
 * Raised by the native Duktape binding (through JNI ThrowNew) with the script error's stack trace
 * as its message.
 */
public class DuktapeException extends ScriptException {
    public DuktapeException(String message) {
        super(message);
    }
}
