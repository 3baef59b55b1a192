// Stand-in for the device sign-in (account) library (not available off device): whether single sign-on
// across apps is on. This device has no single sign-on platform, so it is off.
package com.amazon.identity.auth.device;

public class SsoPlatform {
    private final boolean mEnabled;

    SsoPlatform(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
