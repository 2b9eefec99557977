/*
 * Provides two shared executors: one posts each command to the main thread's Handler queue, and
 * the other runs it at once on the caller's thread.
 */
package ext.image.loader.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class Executors {

    public static final Executor mainThreadExecutor = new Executor() {

        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override public void execute(Runnable command) {
            // Posting queues the command even when execute is called on the main thread, so the
            // command never runs inside execute.
            handler.post(command);
        }
    };

    public static final Executor directExecutor = new Executor() {
        @Override public void execute(Runnable command) {
            command.run();
        }
    };

    public static Executor getDirectExecutor() {
        return directExecutor;
    }
}
