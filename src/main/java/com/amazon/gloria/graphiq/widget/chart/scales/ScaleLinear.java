/*
 * Converts BigDecimal values to pixels and back along a straight line between the two domain ends
 * and the two range ends. get divides in DECIMAL64 and rounds to the nearest pixel; invert
 * reverses that without rounding.
 */
package com.amazon.gloria.graphiq.widget.chart.scales;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Maps the interval [domain[0], domain[1]] linearly onto [range[0], range[1]]. A range may run
 * backwards (bottom to top on Y). A domain of a single value maps onto the middle of the range.
 */
public class ScaleLinear<D extends BigDecimal, R extends Integer> extends Scale<D, R> {

    public ScaleLinear(D[] domain, R[] range) {
        super(domain, range);
    }

    @Override
    @SuppressWarnings("unchecked")
    public R get(D value) {
        int r0 = mRange[0];
        int r1 = mRange[1];
        BigDecimal d0 = mDomain[0];
        BigDecimal span = mDomain[1].subtract(d0);
        // Equal domain ends would divide by zero, so every value maps to the range midpoint, e.g.
        // 50 for a range of 0..100.
        if (span.signum() == 0) {
            return (R) Integer.valueOf((r0 + r1) / 2);
        }
        // Example: domain 0..200 and range 300..0, as on a Y axis running upward, give value 50 a
        // fraction of 0.25 and pixel 225. Values outside the domain give fractions outside 0..1
        // and land beyond the range.
        double fraction = value.subtract(d0).divide(span, MathContext.DECIMAL64).doubleValue();
        return (R) Integer.valueOf((int) Math.round(r0 + fraction * (r1 - r0)));
    }

    /**
     * @return the domain value at the pixel position, the reverse of get()
     */
    @SuppressWarnings("unchecked")
    public D invert(int position) {
        int r0 = mRange[0];
        int r1 = mRange[1];
        BigDecimal d0 = mDomain[0];
        // Equal range ends would divide by zero, so every position gives the domain start.
        if (r1 == r0) {
            return (D) d0;
        }
        // Example: on the same scale, position 225 gives fraction 0.25 and value 50.
        BigDecimal fraction = BigDecimal.valueOf(position - r0)
                .divide(BigDecimal.valueOf(r1 - r0), MathContext.DECIMAL64);
        return (D) d0.add(mDomain[1].subtract(d0).multiply(fraction));
    }
}
