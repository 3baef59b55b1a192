// Stand-in for the device metrics service client library: an event of counters, timers and strings.
package com.amazon.client.metrics.common;

import java.util.List;

public interface MetricEvent {
    void incrementCounter(String name, double value);

    void addTimer(String name, double milliseconds);

    void startTimer(String name);

    void stopTimer(String name);

    void removeTimer(String name);

    void addString(String name, String value);

    List<DataPoint> getAsDataPoints();

    String getProgram();

    String getSource();
}
