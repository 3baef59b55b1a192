/*
 * Feature entry point that gives the list renderer a new KaraokeActivityController for each
 * ActivityState it is asked about.
 */
package com.amazon.gloria.karaoke;

import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityFeature;
import com.amazon.listrenderer.ActivityState;

/**
 * Encapsulates activity lifecycle controller for Karaoke features.
 */
public class Karaoke implements ActivityFeature {
    public static Karaoke enabled() {
        return new Karaoke();
    }

    @Override
    public ActivityController getLifecycleController(ActivityState activityState) {
        return new KaraokeActivityController(activityState);
    }
}
