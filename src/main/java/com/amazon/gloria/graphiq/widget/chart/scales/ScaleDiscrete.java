/*
 * Places each discrete domain value in the middle of its own equal band of the pixel range.
 */
package com.amazon.gloria.graphiq.widget.chart.scales;

/**
 * Splits the range into one equal band per domain value and maps each value onto the middle of
 * its band. With the domain [a, b] and the range [0, 100], a maps to 25 and b to 75.
 */
public class ScaleDiscrete<D, R extends Integer> extends Scale<D, R> {

    public ScaleDiscrete(D[] domain, R[] range) {
        super(domain, range);
    }

    /**
     * @return the middle of the value's band, or null when the value is not in the domain
     */
    @Override
    @SuppressWarnings("unchecked")
    public R get(D value) {
        for (int i = 0; i < mDomain.length; i++) {
            // Values match by equals, and null matches only null; a value listed twice always
            // lands in its first band.
            if (mDomain[i] == null ? value == null : mDomain[i].equals(value)) {
                float band = (mRange[1] - mRange[0]) / (float) mDomain.length;
                // Example: 3 values over 0..100 give bands of 33.33, and index 1 maps to 49
                // because the cast truncates 49.99. A reversed range gives negative bands and
                // places the values in reverse.
                return (R) Integer.valueOf((int) (mRange[0] + band * (i + 0.5f)));
            }
        }
        return null;
    }
}
