/*
 * execute hands doInBackground to one static worker pool shared by every task, then posts the
 * result to the main looper for onPostExecute. Subclasses supply the work, and onPostExecute does
 * nothing unless overridden.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread, then hands its result to onPostExecute on the main
 * thread.
 */
public abstract class BackgroundTask<P, R> {
    /**
     * A cached pool makes threads as needed and reuses idle ones. Daemon threads do not keep the
     * process alive.
     */
    private static final Executor WORKER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "BackgroundTask");
        thread.setDaemon(true);
        return thread;
    });

    public abstract R doInBackground(P... params);

    public void onPostExecute(R result) {
    }

    @SafeVarargs
    public final void execute(P... params) {
        // Bound to the main looper whichever thread calls execute.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        WORKER.execute(() -> {
            // If this throws, nothing is posted and onPostExecute never runs for this call.
            R result = doInBackground(params);
            mainHandler.post(() -> onPostExecute(result));
        });
    }
}
