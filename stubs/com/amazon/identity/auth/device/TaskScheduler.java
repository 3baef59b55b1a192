// Stand-in for the device sign-in (account) library (not available off device): runs its work off the
// calling thread, one task after another.
package com.amazon.identity.auth.device;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskScheduler {
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private TaskScheduler() {
    }

    public static void post(Runnable task) {
        sExecutor.execute(task);
    }
}
