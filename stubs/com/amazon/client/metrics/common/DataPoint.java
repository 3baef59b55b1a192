// Stand-in for the device metrics service client library: one named value of a metric event.
package com.amazon.client.metrics.common;

public class DataPoint {
    private final String mName;
    private final String mValue;
    private final DataPointType mType;

    public DataPoint(String name, String value, DataPointType type) {
        mName = name;
        mValue = value;
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public DataPointType getType() {
        return mType;
    }

    @Override
    public String toString() {
        return mType + ":" + mName + "=" + mValue;
    }
}
