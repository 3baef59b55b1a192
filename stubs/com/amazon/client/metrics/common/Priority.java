// Stand-in for the device metrics service client library: how urgently an event is uploaded.
package com.amazon.client.metrics.common;

public enum Priority {
    NORMAL
}
