/*
 * Carries one camera vision result (a status, a mode, two millisecond timestamps and the people
 * detected) across process boundaries as an Android Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: strings, then longs, then the
 * list, because a Parcel is read back by position. Each Person in the list is written and rebuilt
 * through Person's own Parcelable code.
 */
package com.amazon.knight.ecs.cv;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** Parcelable object for camera vision information */
public class CVEvent implements Parcelable {

    private final String mStatus;
    private final String mMode;
    private final long mImgTimestamp;
    private final long mOutputTimestamp;
    /**
     * Stored as passed in, without a copy, and the getter returns this same reference.
     */
    private final List<Person> mPeopleDetectedList;

    public CVEvent(final String status,
                   final String mode,
                   final long imgTimestamp,
                   final long outputTimestamp,
                   final List<Person> peopleDetectedList) {
        super();
        mStatus = status;
        mMode = mode;
        mImgTimestamp = imgTimestamp;
        mOutputTimestamp = outputTimestamp;
        mPeopleDetectedList = peopleDetectedList;
    }

    public String getStatus() { return mStatus; }
    public String getMode() { return mMode; }
    public long getImgTimestampMs() { return mImgTimestamp; }
    public long getOutputTimestampMs() { return mOutputTimestamp; }
    public List<Person> getPeopleDetectedList() { return mPeopleDetectedList; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mStatus);
        dest.writeString(mMode);
        dest.writeLong(mImgTimestamp);
        dest.writeLong(mOutputTimestamp);
        // writeList writes each Person as a value, so the reader needs Person's class loader to
        // find its CREATOR.
        dest.writeList(mPeopleDetectedList);
    }

    public static final Creator<CVEvent> CREATOR = new Creator<CVEvent>() {
        @Override
        public CVEvent createFromParcel(final Parcel source) {
            final String status = source.readString();
            final String mode = source.readString();
            final long imgTimestamp = source.readLong();
            final long outTimestamp = source.readLong();
            // The reader always builds a new ArrayList, so the unparcelled event never shares the
            // sender's list instance.
            final List<Person> peopleDetectedList = new ArrayList<Person>();
            source.readList(peopleDetectedList, Person.class.getClassLoader());

            return new CVEvent(status, mode, imgTimestamp, outTimestamp, peopleDetectedList);
        }

        @Override
        public CVEvent[] newArray(final int size) {
            return new CVEvent[size];
        }
    };
}
