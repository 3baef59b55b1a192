/*
 * Four ints set at construction and sent through a Parcel in the order left, top, right, bottom.
 */
package com.amazon.knight.ecs.cv;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable bounding box of a detected person or face, in image pixels */
public class Rect implements Parcelable {

    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public Rect(final int left, final int top, final int right, final int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // CREATOR reads the ints back in this same order.
        dest.writeInt(mLeft);
        dest.writeInt(mTop);
        dest.writeInt(mRight);
        dest.writeInt(mBottom);
    }

    public static final Creator<Rect> CREATOR = new Creator<Rect>() {
        @Override
        public Rect createFromParcel(final Parcel source) {
            // Arguments are evaluated left to right, so the reads line up with the writes;
            // reordering either side swaps coordinates.
            return new Rect(source.readInt(), source.readInt(), source.readInt(), source.readInt());
        }

        @Override
        public Rect[] newArray(final int size) {
            return new Rect[size];
        }
    };
}
