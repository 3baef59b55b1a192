// Stand-in for the device metrics service client library: the kind of a data point
// (CT counter, TI timer, DV discrete string value).
package com.amazon.client.metrics.common;

public enum DataPointType {
    CT,
    TI,
    DV
}
