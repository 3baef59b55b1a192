// Stand-in for the speech service client SDK (not available off device): the service's callback
// interface for a yes/no answer (the shape of a generated AIDL interface).
package amazon.speech.simclient.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBooleanCallback extends IInterface {
    void onResult(boolean result) throws RemoteException;

    void onError(String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements IBooleanCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
