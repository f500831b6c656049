package app.font;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread alarm: setAlarm arms it, and when the delay has passed it calls its listener's
 * onAlarm once, unless cancelAlarm came first.
 */
public class DelayTimer implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppsCallback listener;

    public void setListener(AppsCallback listener) {
        this.listener = listener;
    }

    public void setAlarm(long delayMillis) {
        handler.removeCallbacks(this);
        handler.postDelayed(this, delayMillis);
    }

    public void cancelAlarm() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onAlarm(this);
        }
    }
}
