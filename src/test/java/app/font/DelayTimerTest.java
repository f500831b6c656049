/*
 * Checks on Robolectric's paused main looper that an alarm fires once after its delay, and that a
 * cancelled alarm never fires.
 */
package app.font;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DelayTimerTest {
    @Test
    public void firesOnceAfterItsDelayAndNeverAfterCancel() {
        List<DelayTimer> fired = new ArrayList<>();
        DelayTimer timer = new DelayTimer();
        timer.setListener(fired::add);

        timer.setAlarm(500);
        // At 499 ms nothing has fired. Idling 1000 ms more passes the 500 ms mark and fires
        // exactly once, which also shows the alarm does not repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(0, fired.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, fired.size());

        timer.setAlarm(500);
        timer.cancelAlarm();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, fired.size());
    }
}
