/*
 * Base of the value-to-pixel mappings: it stores a domain and a two-ended pixel range, and
 * subclasses decide in get how a value lands in that range.
 */
package com.amazon.gloria.graphiq.widget.chart.scales;

/**
 * Maps values of a domain onto pixel positions of a range.
 *
 * @param <D> the domain type
 * @param <R> the range type, pixel positions
 */
public abstract class Scale<D, R extends Integer> {

    protected final D[] mDomain;
    /**
     * Subclasses read only range[0] and range[1]; both arrays are stored as passed, not copied.
     */
    protected final R[] mRange;

    protected Scale(D[] domain, R[] range) {
        mDomain = domain;
        mRange = range;
    }

    /**
     * @return the pixel position of the value
     */
    public abstract R get(D value);

    public D[] domain() {
        return mDomain;
    }
}
