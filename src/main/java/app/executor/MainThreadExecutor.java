/*
 * Splits work into two paths behind the TaskRunner interface. Main-thread work is posted to a
 * Handler on the main Looper, either directly through postToMain or through the Executor that
 * getMainExecutor returns. Background work goes through one SerialExecutor built around the
 * executor given to the constructor.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import app.concurrent.SerialExecutor;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements TaskRunner {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Adapts postToMain to the Executor interface, so callers that need an Executor still run
     * their commands on the main thread.
     */
    private final Executor mainExecutor = new Executor () {
        @Override
        public void execute(Runnable command) {
            postToMain(command);
        }
    };
    private final SerialExecutor backgroundExecutor;

    public MainThreadExecutor(Executor executor) {
        // executeInBackground and getBackgroundExecutor share this single wrapper around the given
        // executor.
        backgroundExecutor = new SerialExecutor(executor);
    }

    @Override
    public Executor getMainExecutor() {
        return mainExecutor;
    }

    @Override
    public void executeInBackground(Runnable command) {
        backgroundExecutor.execute(command);
    }

    @Override
    public SerialExecutor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public void postToMain(Runnable command) {
        mainHandler.post(command);
    }
}
