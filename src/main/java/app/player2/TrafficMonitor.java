package app.player2;

import android.net.TrafficStats;
import android.os.Process;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Samples this app's received and sent bytes every interval and reports the rates, as text (for
 * example "1.2 MB") and as bytes per second, until stop.
 */
public class TrafficMonitor {
    public interface TrafficListener {
        void onTraffic(String downloadSpeedPerSecond, String uploadSpeedPerSecond, long downloadBytesPerSecond, long uploadBytesPerSecond);
    }

    private final Timer timer = new Timer("TrafficMonitor", true);

    public TrafficMonitor(final TrafficListener listener, final long intervalMs) {
        final int uid = Process.myUid();
        timer.schedule(new TimerTask() {
            private long lastRx = TrafficStats.getUidRxBytes(uid);
            private long lastTx = TrafficStats.getUidTxBytes(uid);

            @Override
            public void run() {
                long rx = TrafficStats.getUidRxBytes(uid);
                long tx = TrafficStats.getUidTxBytes(uid);
                long down = Math.max(0, rx - lastRx) * 1000 / intervalMs;
                long up = Math.max(0, tx - lastTx) * 1000 / intervalMs;
                lastRx = rx;
                lastTx = tx;
                listener.onTraffic(format(down), format(up), down, up);
            }
        }, intervalMs, intervalMs);
    }

    public void stop() {
        timer.cancel();
    }

    private static String format(long bytes) {
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
        }
        if (bytes >= 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        }
        return bytes + " B";
    }
}
