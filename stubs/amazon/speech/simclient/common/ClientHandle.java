// Stand-in for the speech service client SDK (not available off device): names one kind of
// client that a SimClient can register, and makes it.
package amazon.speech.simclient.common;

import android.content.Context;

public abstract class ClientHandle<T> {
    private final String mName;

    protected ClientHandle(String name) {
        mName = name;
    }

    /** Makes a new client of this kind, connected to the speech service. */
    protected abstract T create(Context context);

    /** Called when the SimClient that holds the client is torn down. */
    protected void release(T client) {
    }

    @Override
    public String toString() {
        return mName;
    }
}
