/*
 * Instance wrapper that passes the intent and metrics client straight to
 * UPLRecorder.createRecorder.
 */
package com.amazon.listrenderer.utils;

import amazon.speech.simclient.metrics.MetricsClient;
import amazon.speech.simclient.metrics.upl.UPLRecorder;

import android.content.Intent;

public class UPLRecorderFactory {

    public UPLRecorder createRecorder(Intent intent, MetricsClient metricsClient) {
        return UPLRecorder.createRecorder(intent, metricsClient);
    }
}
