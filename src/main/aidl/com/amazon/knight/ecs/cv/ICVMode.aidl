package com.amazon.knight.ecs.cv;

/** Camera vision mode and the UUID of the person it tracks. */
interface ICVMode {
    String getCVMode();
    String getTrackingUUID();
}
