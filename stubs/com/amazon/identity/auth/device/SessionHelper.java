// Stand-in for the device sign-in (account) library (not available off device): updates the signed-in
// session after the user changed; with no accounts here there is no session to update.
package com.amazon.identity.auth.device;

public final class SessionHelper {
    private SessionHelper() {
    }

    public static void handle(AccountContext accountContext) {
        Logger2.log("session user changed: no session to update");
    }
}
