/*
 * Event object holding one flag, set only through its constructor, that reports whether a physical
 * interaction occurred.
 */
package com.amazon.listrenderer;

public class PhysicallyInteractedEvent {

    private boolean mPhysicallyInteracted;

    public PhysicallyInteractedEvent(final boolean physicallyInteracted) {
        mPhysicallyInteracted = physicallyInteracted;
    }

    public boolean isPhysicallyInteracted() {
        return mPhysicallyInteracted;
    }

}
