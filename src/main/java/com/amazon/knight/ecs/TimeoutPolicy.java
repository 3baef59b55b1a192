/*
 * Holds an immutable timeout and flags plus a task id that is set after construction. It travels
 * between processes as a Parcelable of three ints.
 */
package com.amazon.knight.ecs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How long a task may stay idle before the timeout service times it out, with flag bits
 * (1 persistent, 2 retain task, 4 transient) and the id of the task it applies to.
 */
public class TimeoutPolicy implements Parcelable {

    /** 30 seconds, no flags, no task. */
    public static final TimeoutPolicy DEFAULT = new TimeoutPolicy(30, 0);

    private final int mTimeoutSeconds;
    /**
     * Bit set tested by isFlag. Flags combine with OR, for example 5 for persistent and transient.
     */
    private final int mFlags;
    /** -1 until setTaskId names a task. */
    private int mTaskId = -1;

    public TimeoutPolicy(final int timeoutSeconds, final int flags) {
        mTimeoutSeconds = timeoutSeconds;
        mFlags = flags;
    }

    public int getTimeoutSeconds() {
        return mTimeoutSeconds;
    }

    /**
     * @return true if every bit of flag is set in this policy.
     */
    public boolean isFlag(final int flag) {
        // Every bit of the argument must be set. With flags 5, isFlag(1) and isFlag(4) are true,
        // isFlag(3) is false, and isFlag(0) is always true.
        return (mFlags & flag) == flag;
    }

    public void setTaskId(final int taskId) {
        mTaskId = taskId;
    }

    @Override
    public String toString() {
        return "TimeoutPolicy{seconds=" + mTimeoutSeconds + ", flags=" + mFlags + ", taskId=" + mTaskId + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Read back in this order by CREATOR.
        dest.writeInt(mTimeoutSeconds);
        dest.writeInt(mFlags);
        dest.writeInt(mTaskId);
    }

    public static final Creator<TimeoutPolicy> CREATOR = new Creator<TimeoutPolicy>() {
        @Override
        public TimeoutPolicy createFromParcel(final Parcel source) {
            // Java evaluates constructor arguments left to right, so the first int read is the
            // seconds and the second is the flags, matching writeToParcel.
            final TimeoutPolicy policy = new TimeoutPolicy(source.readInt(), source.readInt());
            // The task id is written last and so is read last.
            policy.setTaskId(source.readInt());
            return policy;
        }

        @Override
        public TimeoutPolicy[] newArray(final int size) {
            return new TimeoutPolicy[size];
        }
    };
}
