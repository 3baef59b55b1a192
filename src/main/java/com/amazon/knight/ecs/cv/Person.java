/*
 * Describes one detected person, with human and face bounding boxes, a UUID, a target flag and a
 * confidence, as a Parcelable so it can travel inside a CVEvent list. The write and read sides
 * must keep the same field order: both boxes, the UUID, the flag byte, then the confidence.
 */
package com.amazon.knight.ecs.cv;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable object for camera vision person information */
public class Person implements Parcelable {

    private final Rect mHumanBoundingBox;
    private final Rect mFaceBoundingBox;
    private final String mUUID;
    private final boolean mIsTarget;
    private final float mConfidence;

    public Person(final Rect humanBoundingBox,
                  final Rect faceBoundingBox,
                  final String uuid,
                  final boolean isTarget,
                  final float confidence) {
        super();
        mHumanBoundingBox = humanBoundingBox;
        mFaceBoundingBox = faceBoundingBox;
        mUUID = uuid;
        mIsTarget = isTarget;
        mConfidence = confidence;
    }

    public Rect getHumanBoundingBox() { return mHumanBoundingBox; }
    public Rect getFaceBoundingBox() { return mFaceBoundingBox; }
    public String getUUID() { return mUUID; }
    public boolean getIsTarget() { return mIsTarget; }
    public float getConfidence() { return mConfidence; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // writeParcelable records each box's class along with its data, which is why the reader
        // passes Rect's class loader.
        dest.writeParcelable(mHumanBoundingBox, flags);
        dest.writeParcelable(mFaceBoundingBox, flags);
        dest.writeString(mUUID);
        // The boolean travels as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (mIsTarget ? 1 : 0));
        dest.writeFloat(mConfidence);
    }

    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(final Parcel source) {
            final Rect humanBoundingBox = source.readParcelable(Rect.class.getClassLoader());
            final Rect faceBoundingBox = source.readParcelable(Rect.class.getClassLoader());
            final String uuid = source.readString();
            // Only the lowest bit is tested, so a written 1 reads back as true and a written 0 as
            // false.
            final boolean isTarget = (source.readByte() & 1) != 0;
            final float confidence = source.readFloat();

            return new Person(humanBoundingBox, faceBoundingBox, uuid, isTarget, confidence);
        }

        @Override
        public Person[] newArray(final int size) {
            return new Person[size];
        }
    };
}
