// Stand-in for the device metrics service client library: which upload channel an event uses.
package com.amazon.client.metrics.common;

public enum Channel {
    NON_ANONYMOUS
}
