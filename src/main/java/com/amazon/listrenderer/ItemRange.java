package com.amazon.listrenderer;

/**
 * Simple data structure for representing a range of list items using start position
 * and length.
 *
 */
public class ItemRange {
    private int mStart;
    private int mLength;

    /**
     * Default constructor setting start and length to zero.
     */
    public ItemRange() {
        mStart = 0;
        mLength = 0;
    }

    /**
     * Constructor to set a range with starting and ending item positions. Item positions
     * are 0 indexed from start.
     *
     * @param start The starting item position in the range
     * @param end The ending item position in the range
     */
    public ItemRange(int start, int end) {
        mStart = start;
        // end does not count towards the length: start 2, end 5 gives length 3. An end before
        // start gives length 0 rather than a negative value.
        mLength = Math.max(0, end - start);
    }

    /**
     * Return start of the range. The first item in a range is the start of the range.
     *
     * @return Start of the range
     */
    public int getStart() {
        return mStart;
    }

    /**
     * Return length of the range. The length is zero indexed.
     *
     * @return Length of the range.
     */
    public int getLength() {
        return mLength;
    }

    /**
     * Resets the start and length of the range
     *
     * @param start Starting position of the range
     * @param end Ending position of the range
     */
    public void set(int start, int end){
        mStart = start;
        mLength = Math.max(0, end - start);
    }

    /**
     * Determine is a given adapter position is contained in the range.
     *
     * @param position Adapter position to test
     * @return True iof the position is contained in the range, false otherwise.
     */
    public boolean isInRange(int position) {
        // The start is inclusive and the end exclusive: for start 2, length 3, positions 2 through 4
        // match, excluding start + length.
        return position >= mStart && position < (mStart + mLength);
    }

    @Override
    public String toString() {
        // Printed as start and start + length, e.g. "[2,5)" for start 2, length 3.
        return "[" + mStart + "," + (mStart + mLength) + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        // getClass() rather than instanceof, so an instance of a subclass never equals a plain
        // ItemRange.
        if(obj == null || getClass() != obj.getClass()){
            return false;
        }
        ItemRange other = (ItemRange) obj;
        if(this.mStart != other.mStart) {
            return false;
        } else if(this.mLength != other.mLength) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields equals compares, so equal ranges hash alike.
        int result = mStart;
        result = 31 * result + mLength;
        return result;
    }
}
