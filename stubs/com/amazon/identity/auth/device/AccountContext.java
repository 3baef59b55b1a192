// Stand-in for the device sign-in (account) library (not available off device): the context the
// sign-in code works in; its system services include the "sso_platform".
package com.amazon.identity.auth.device;

import android.content.Context;

public class AccountContext {
    private static final String SSO_PLATFORM = "sso_platform";

    private final Context mContext;
    private final SsoPlatform mSsoPlatform = new SsoPlatform(false);

    private AccountContext(Context context) {
        mContext = context;
    }

    public static AccountContext get(Context context) {
        return new AccountContext(context.getApplicationContext());
    }

    public Object getSystemService(String name) {
        return SSO_PLATFORM.equals(name) ? mSsoPlatform : mContext.getSystemService(name);
    }
}
