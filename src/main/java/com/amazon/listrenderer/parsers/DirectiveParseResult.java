package com.amazon.listrenderer.parsers;

import com.amazon.alexa.pojo.Directive;

/**
 * Simple class for the output of a directive parse.
 * @param <T> Type of the payload.
 */
public class DirectiveParseResult<T> extends ParseResult<T> {
    /**
     * Shared failure sentinel with no directive and no payload. Callers must check isValid before
     * reading either of them.
     */
    public static final DirectiveParseResult CANNOT_PARSE = new DirectiveParseResult(null, null, false);
    private final Directive mDirective;

    public Directive getDirective() {
        return mDirective;
    }

    public DirectiveParseResult(final Directive directive, final T payload, final boolean valid) {
        super(payload, valid);
        mDirective  = directive;
    }
}
