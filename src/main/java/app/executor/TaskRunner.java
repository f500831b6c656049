/*
 * executeInBackground takes a single command, while getBackgroundExecutor exposes the
 * SerialExecutor, which runs its commands one after another in order.
 */
package app.executor;

import app.concurrent.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * Hands out the executor for UI work and the serial executor for background work.
 */
public interface TaskRunner {
    Executor getMainExecutor();

    void executeInBackground(Runnable command);

    SerialExecutor getBackgroundExecutor();
}
