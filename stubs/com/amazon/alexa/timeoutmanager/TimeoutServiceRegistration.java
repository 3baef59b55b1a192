// Stand-in helper: makes the timeout service stand-in reachable under Robolectric (tests and the launcher).
package com.amazon.alexa.timeoutmanager;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

/**
 * Installs the package com.amazon.vizzini with the TimeoutService (guarded by the timeout
 * permission, so the client's permission scan finds it) and routes bindService for that
 * component to a running {@link TimeoutService}. Robolectric is a test dependency, so it is
 * reached by reflection here.
 */
public final class TimeoutServiceRegistration {

    public static final ComponentName COMPONENT =
            new ComponentName("com.amazon.vizzini", TimeoutService.class.getName());
    private static final String PERMISSION = "amazon.alexa.timeout.TIMEOUT_SERVICE";

    private TimeoutServiceRegistration() {
    }

    public static void register(final Application application) {
        final ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = COMPONENT.getPackageName();
        final ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.packageName = COMPONENT.getPackageName();
        serviceInfo.name = COMPONENT.getClassName();
        serviceInfo.permission = PERMISSION;
        serviceInfo.exported = true;
        serviceInfo.applicationInfo = applicationInfo;
        final PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = COMPONENT.getPackageName();
        packageInfo.applicationInfo = applicationInfo;
        packageInfo.services = new ServiceInfo[] {serviceInfo};
        final Intent intent = new Intent().setComponent(COMPONENT);
        try {
            final Class<?> robolectric = Class.forName("org.robolectric.Robolectric");
            final Class<?> shadows = Class.forName("org.robolectric.Shadows");
            final Service service = (Service) robolectric.getMethod("setupService", Class.class)
                    .invoke(null, TimeoutService.class);
            final IBinder binder = service.onBind(intent);
            final Object packageManager = shadows.getMethod("shadowOf", PackageManager.class)
                    .invoke(null, application.getPackageManager());
            packageManager.getClass().getMethod("installPackage", PackageInfo.class)
                    .invoke(packageManager, packageInfo);
            final Object shadowApplication = shadows.getMethod("shadowOf", Application.class)
                    .invoke(null, application);
            shadowApplication.getClass().getMethod("setComponentNameAndServiceForBindServiceForIntent",
                    Intent.class, ComponentName.class, IBinder.class)
                    .invoke(shadowApplication, intent, COMPONENT, binder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Registering the timeout service needs Robolectric", e);
        }
    }
}
