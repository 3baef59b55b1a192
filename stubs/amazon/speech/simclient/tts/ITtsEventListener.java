// Stand-in for the speech service client SDK (not available off device): the service's callback
// interface for speech events (the shape of a generated AIDL interface).
package amazon.speech.simclient.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITtsEventListener extends IInterface {
    void onSpeechStarted(long timestampMs) throws RemoteException;

    void onSpeechEnded(long timestampMs, String completionCode) throws RemoteException;

    void onSpeechError(long timestampMs, String errorCode) throws RemoteException;

    abstract class Stub extends Binder implements ITtsEventListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
