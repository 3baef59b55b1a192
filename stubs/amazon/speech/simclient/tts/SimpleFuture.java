// Stand-in for the speech service client SDK (not available off device): a Future whose value
// is known when it is made.
package amazon.speech.simclient.tts;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class SimpleFuture<T> implements Future<T> {
    private final T mValue;

    public SimpleFuture(T value) {
        mValue = value;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public T get() {
        return mValue;
    }

    @Override
    public T get(long timeout, TimeUnit unit) {
        return mValue;
    }
}
