/*
 * Locates a timeout service among the installed packages and binds to it.
 * scanAndResolveTimeoutService walks every installed package's services and keeps only those whose
 * android:permission equals the given permission. The configured component wins outright;
 * otherwise the first one signed like this app is chosen. connect then binds the chosen component.
 * Both calls return null once the weakly held Context has been collected, so callers must treat
 * null as "no service".
 */
package com.amazon.alexa.timeoutclient.serviceresolver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Finds an installed timeout service by the permission that guards it (the service's
 * android:permission) and binds to it.
 */
public class PermissionBasedServiceResolver {
    private static final String TAG = PermissionBasedServiceResolver.class.getSimpleName();

    /** The TimeoutService of the stand-alone timeout application. */
    public static final ComponentName TIMEOUT_SERVICE_APP_COMPONENT = new ComponentName(
            "com.amazon.alexa.timeoutmanager", "com.amazon.alexa.timeoutmanager.TimeoutService");

    private final String mPermission;
    /**
     * Weak so the resolver does not keep a context alive; every call reads it again.
     */
    private final WeakReference<Context> mContext;
    private final ComponentName mConfiguredComponent;

    /**
     * @param permission the permission a timeout service requires of its callers.
     * @param context context used to scan and bind.
     * @param configuredComponent the service the client is configured for; preferred when several
     *                            services require the permission.
     */
    public PermissionBasedServiceResolver(final String permission, final WeakReference<Context> context,
            final ComponentName configuredComponent) {
        mPermission = permission;
        mContext = context;
        mConfiguredComponent = configuredComponent;
    }

    /**
     * @return the configured component if it is installed and requires the permission, else the
     *      first installed service that does and is signed with this app's certificate, else null.
     */
    public ComponentName scanAndResolveTimeoutService() {
        final Context context = mContext.get();
        if (context == null) {
            return null;
        }
        // The first signature-matching candidate, kept in case the configured component does not
        // turn up later in the scan.
        ComponentName found = null;
        for (PackageInfo packageInfo
                : context.getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES)) {
            // A package that declares no services has a null array here, not an empty one.
            if (packageInfo.services == null) {
                continue;
            }
            for (ServiceInfo serviceInfo : packageInfo.services) {
                // Constant-first equals: a service without a permission has null here, which
                // simply fails the test.
                if (!mPermission.equals(serviceInfo.permission)) {
                    continue;
                }
                final ComponentName component = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                // Checked before the signature test, so the configured component is chosen even
                // when signed with another certificate. Example: packages scanned as A (same
                // signature) then B (configured) record A and then return B; without B, A is
                // returned.
                if (component.equals(mConfiguredComponent)) {
                    return component;
                }
                // Testing found == null first keeps the earliest match and skips further signature
                // checks once one is recorded.
                if (found == null && context.getPackageManager().checkSignatures(context.getPackageName(),
                        serviceInfo.packageName) == PackageManager.SIGNATURE_MATCH) {
                    found = component;
                }
            }
        }
        return found;
    }

    /**
     * Binds the given service with BIND_AUTO_CREATE.
     * @return the component if the bind was accepted, null if there was nothing to bind or it failed.
     */
    public ComponentName connect(final ComponentName component, final ServiceConnection connection) {
        final Context context = mContext.get();
        // A null component from a scan that found nothing passes straight through as null.
        if (component == null || context == null) {
            return null;
        }
        Log.d(TAG, "Binding to " + component.flattenToShortString());
        // BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later
        // through the connection's callbacks, not from this call.
        final boolean bound = context.bindService(new Intent().setComponent(component), connection,
                Context.BIND_AUTO_CREATE);
        return bound ? component : null;
    }
}
