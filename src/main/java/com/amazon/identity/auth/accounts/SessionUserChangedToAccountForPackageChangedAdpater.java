/*
 * Reacts to any intent without doing the work inside onReceive; instead it posts a task to
 * TaskScheduler. The task fetches the SSO platform service from the AccountContext and calls
 * SessionHelper.handle with that context only when the service reports that SSO is enabled.
 */
package com.amazon.identity.auth.accounts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.identity.auth.device.SsoPlatform;
import com.amazon.identity.auth.device.AccountContext;
import com.amazon.identity.auth.device.Logger2;
import com.amazon.identity.auth.device.TaskScheduler;
import com.amazon.identity.auth.device.SessionHelper;

@Deprecated
public class SessionUserChangedToAccountForPackageChangedAdpater extends BroadcastReceiver {
    private static final String TAG = SessionUserChangedToAccountForPackageChangedAdpater.class.getName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger2.log(TAG);

        TaskScheduler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.log(TAG);

                final AccountContext accountContext = AccountContext.get(context);
                final SsoPlatform ssoPlatformService = (SsoPlatform) accountContext.getSystemService("sso_platform");

                // When SSO is disabled, the task logs and stops without touching the session.
                if (!isSsoEnabled(ssoPlatformService)) {
                    Logger2.log(TAG);
                    return;
                }

                SessionHelper.handle(accountContext);
            }
        });
    }

    /**
     * The argument is dereferenced directly, so passing null throws NullPointerException.
     */
    public static boolean isSsoEnabled(final SsoPlatform ssoPlatform) {
        return ssoPlatform.isEnabled();
    }
}
