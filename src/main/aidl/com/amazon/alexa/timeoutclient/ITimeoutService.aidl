package com.amazon.alexa.timeoutclient;

import android.os.ParcelUuid;
import com.amazon.alexa.timeoutclient.ITimeoutClient;
import com.amazon.knight.ecs.TimeoutPolicy;

/**
 * The timeout service. Each client names itself by its id; setTimeMs is the elapsed realtime at
 * which the client's current timeout started.
 */
interface ITimeoutService {
    void register(in ParcelUuid clientId, ITimeoutClient client, in TimeoutPolicy policy, long setTimeMs);
    void setTimeout(in ParcelUuid clientId, in TimeoutPolicy policy, long setTimeMs);
    void timeout(in ParcelUuid clientId);
    void onBroughtToFront(in ParcelUuid clientId);
    void onDestroy(in ParcelUuid clientId);
}
