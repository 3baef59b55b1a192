package com.amazon.listrenderer.error;

import android.util.AndroidRuntimeException;

/**
 * Exception that may be thrown when the initialization logic for an activity fails
 */
public class StartupException extends AndroidRuntimeException {
    /**
     * Unchecked, because it extends AndroidRuntimeException, so callers need not declare it.
     */
    public StartupException(String error) {
        super(error);
    }

    public StartupException(Exception cause) {
        super(cause);
    }

    public StartupException(String error, Throwable cause) {
        super(error, cause);
    }
}
