/*
 * Tests the executor's two paths. Main-thread work is posted rather than run inline, and
 * background work runs one task at a time in submission order on top of the executor passed in.
 */
package app.executor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainThreadExecutorTest {
    @Test
    public void mainWorkRunsOnTheMainThreadLater() {
        List<Thread> ranOn = new ArrayList<>();
        // Even with an inline executor, the main-thread task waits for the looper, so nothing runs
        // before idle.
        new MainThreadExecutor(Runnable::run).getMainExecutor().execute(() -> ranOn.add(Thread.currentThread()));
        assertEquals(0, ranOn.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), ranOn);
    }

    @Test
    public void backgroundWorkRunsOneAtATimeInOrder() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        MainThreadExecutor executor = new MainThreadExecutor(pool);
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        // Task n sleeps 20 - n ms, so later tasks finish faster; on four threads they would finish
        // out of order unless run one at a time.
        for (int i = 0; i < 20; i++) {
            int n = i;
            executor.executeInBackground(() -> {
                try {
                    Thread.sleep(20 - n);
                } catch (InterruptedException ignored) {
                }
                order.add(n);
            });
        }
        // Queued behind the 20 tasks, shutdown runs last, so awaitTermination returns once they
        // are all done.
        executor.getBackgroundExecutor().execute(pool::shutdown);
        pool.awaitTermination(5, TimeUnit.SECONDS);
        for (int i = 0; i < 20; i++) {
            assertEquals(i, (int) order.get(i));
        }
    }
}
