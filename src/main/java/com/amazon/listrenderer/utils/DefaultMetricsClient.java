/*
 * MetricsClient subclass that needs only a Context; the superclass's two string arguments are
 * fixed constants.
 */
package com.amazon.listrenderer.utils;

import amazon.speech.simclient.metrics.MetricsClient;

import android.content.Context;

public class DefaultMetricsClient extends MetricsClient {
    public DefaultMetricsClient(Context context) {
        super(context, "", "");
    }
}
