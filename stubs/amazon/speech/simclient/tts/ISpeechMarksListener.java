// Stand-in for the speech service client SDK (not available off device): the service's callback
// interface for speech marks (the shape of a generated AIDL interface).
package amazon.speech.simclient.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISpeechMarksListener extends IInterface {
    void scheduleSpeechMark(String speechMark) throws RemoteException;

    abstract class Stub extends Binder implements ISpeechMarksListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
