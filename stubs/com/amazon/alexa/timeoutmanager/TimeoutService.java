// Stand-in for the device's timeout service (com.amazon.vizzini) that TimeoutManagerClient binds to.
package com.amazon.alexa.timeoutmanager;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.alexa.timeoutclient.ITimeoutClient;
import com.amazon.alexa.timeoutclient.ITimeoutService;
import com.amazon.knight.ecs.TimeoutPolicy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Keeps each registered client's policy and tells the client to dismiss once the policy's seconds
 * have passed since the client's last timeout was set. A new timeout or a reset restarts the
 * count, a timeout request dismisses at once, and onDestroy forgets the client.
 */
public class TimeoutService extends Service {
    private static final String TAG = TimeoutService.class.getSimpleName();

    /** Calls can come on any thread; all state is kept on the main thread. */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<ParcelUuid, Client> mClients = new HashMap<>();

    /** One registered client; run() is its dismissal when its count runs out. */
    private final class Client implements Runnable {
        private final ParcelUuid mId;
        private final ITimeoutClient mCallback;
        private TimeoutPolicy mPolicy;

        Client(final ParcelUuid id, final ITimeoutClient callback, final TimeoutPolicy policy) {
            mId = id;
            mCallback = callback;
            mPolicy = policy;
        }

        @Override
        public void run() {
            dismiss(this);
        }
    }

    private final ITimeoutService.Stub mBinder = new ITimeoutService.Stub() {
        @Override
        public void register(final ParcelUuid clientId, final ITimeoutClient client,
                final TimeoutPolicy policy, final long setTimeMs) {
            mHandler.post(() -> {
                final Client old = mClients.remove(clientId);
                if (old != null) {
                    mHandler.removeCallbacks(old);
                }
                final Client registered = new Client(clientId, client, policy);
                mClients.put(clientId, registered);
                Log.i(TAG, "register " + clientId + " " + policy);
                startCount(registered, setTimeMs);
            });
        }

        @Override
        public void setTimeout(final ParcelUuid clientId, final TimeoutPolicy policy, final long setTimeMs) {
            mHandler.post(() -> {
                final Client client = mClients.get(clientId);
                if (client == null) {
                    Log.w(TAG, "setTimeout for unregistered client " + clientId);
                    return;
                }
                client.mPolicy = policy;
                startCount(client, setTimeMs);
            });
        }

        @Override
        public void timeout(final ParcelUuid clientId) {
            mHandler.post(() -> {
                final Client client = mClients.get(clientId);
                if (client != null) {
                    dismiss(client);
                }
            });
        }

        @Override
        public void onBroughtToFront(final ParcelUuid clientId) {
            mHandler.post(() -> {
                final Client client = mClients.get(clientId);
                if (client != null) {
                    startCount(client, SystemClock.elapsedRealtime());
                }
            });
        }

        @Override
        public void onDestroy(final ParcelUuid clientId) {
            mHandler.post(() -> {
                final Client client = mClients.remove(clientId);
                if (client != null) {
                    mHandler.removeCallbacks(client);
                    Log.i(TAG, "forgot " + clientId);
                }
            });
        }
    };

    @Override
    public IBinder onBind(final Intent intent) {
        return mBinder;
    }

    /** Schedules the client's dismissal for the policy's seconds after setTimeMs (elapsed realtime). */
    private void startCount(final Client client, final long setTimeMs) {
        mHandler.removeCallbacks(client);
        final long remainingMs = TimeUnit.SECONDS.toMillis(client.mPolicy.getTimeoutSeconds())
                - (SystemClock.elapsedRealtime() - setTimeMs);
        mHandler.postDelayed(client, Math.max(0, remainingMs));
    }

    private void dismiss(final Client client) {
        mHandler.removeCallbacks(client);
        Log.i(TAG, "dismiss " + client.mId);
        try {
            client.mCallback.dismiss();
        } catch (RemoteException e) {
            Log.e(TAG, "Could not dismiss " + client.mId, e);
        }
    }
}
