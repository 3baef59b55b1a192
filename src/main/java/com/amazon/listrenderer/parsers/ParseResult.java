package com.amazon.listrenderer.parsers;

/**
 * Simple class for the output of a parse.
 * @param <T> Type of the payload.
 */
public class ParseResult<T> {

    /**
     * Shared invalid result with a null payload. Its raw type lets any parser return it whatever
     * its payload type.
     */
    public static ParseResult CANNOT_PARSE = new ParseResult(null, false);

    private final boolean mValid;
    private final T mPayload;

    public boolean isValid() {
        return mValid;
    }

    public T getPayload() {
        return mPayload;
    }

    public ParseResult(final T payload, final boolean valid) {
        mPayload = payload;
        mValid = valid;
    }
}
