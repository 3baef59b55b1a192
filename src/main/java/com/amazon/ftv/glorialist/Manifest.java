/*
 * Holds permission names as string constants in the nested permission class, so code can refer to
 * them without repeating the literals.
 */
package com.amazon.ftv.glorialist;

public final class Manifest {

    public static final class permission {
        /**
         * Each constant is named after the last dot-separated segment of its value, which is why
         * two of them, changed and permission, are lower-case.
         */
        public static final java.lang.String AUTH_SDK = "com.amazon.identity.auth.device.perm.AUTH_SDK";
        public static final java.lang.String CALL_AMAZON_DEVICE_INFORMATION_PROVIDER = "com.amazon.identity.permission.CALL_AMAZON_DEVICE_INFORMATION_PROVIDER";
        public static final java.lang.String CAN_CALL_MAP_INFORMATION_PROVIDER = "com.amazon.identity.permission.CAN_CALL_MAP_INFORMATION_PROVIDER";
        public static final java.lang.String CAN_HANDLE_LOCAL_TOUCH_EVENTS = "com.amazon.gloria.CAN_HANDLE_LOCAL_TOUCH_EVENTS";
        public static final java.lang.String READ_PRELOAD_DEVICE_INFO_PROVIDER = "com.amazon.appmanager.preload.permission.READ_PRELOAD_DEVICE_INFO_PROVIDER";
        public static final java.lang.String changed = "com.amazon.dcp.sso.permission.AmazonAccountPropertyService.property.changed";
        public static final java.lang.String permission = "com.amazon.cardinal.sharedFile.permission";
    }
}
