/*
 * Tells ServiceConnectionManager.reset what kind of activity restarted the timeout.
 */
package com.amazon.alexa.timeoutclient.utils;

/** Why a timeout was reset. */
public enum TimeoutResetReason {
    GENERAL,
    KEYCODE_INTERACTION,
    TOUCH_INTERACTION
}
