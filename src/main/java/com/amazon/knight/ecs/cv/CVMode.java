/*
 * Binder-side implementation of ICVMode that returns a fixed camera vision mode and tracking UUID;
 * the one-argument constructor sets the tracking UUID to an empty string.
 */
package com.amazon.knight.ecs.cv;

/** Binder object for camera vision mode */
public class CVMode extends ICVMode.Stub {

    private final String mCVMode;
    private final String mTrackingUUID;

    public CVMode(final String cvMode) {
        this(cvMode, "");
    }

    public CVMode(final String cvMode, final String trackingUUID) {
        super();
        mCVMode = cvMode;
        mTrackingUUID = trackingUUID;
    }

    @Override
    public String getCVMode() { return mCVMode; }
    @Override
    public String getTrackingUUID() { return mTrackingUUID; }
}
