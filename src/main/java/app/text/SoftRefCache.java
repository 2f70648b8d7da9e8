/*
 * Keeps a process-wide set of soft references to DebugChartView values; each reference is tied to
 * one ReferenceQueue, and every track call drains that queue so references the collector has
 * cleared leave the set.
 */
package app.text;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class SoftRefCache {
    private final Object lock = new Object();
    private final Map<SoftReference<Object>, Boolean> entries = new ConcurrentHashMap();
    private final ReferenceQueue<Object> queue = new ReferenceQueue();

    public static SoftRefCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void purgeQueue() {
        while (true) {
            SoftReference reference = (SoftReference) queue.poll();
            if (reference == null) {
                return;
            }
            entries.remove(reference);
        }
    }

    public SoftReference track(DebugChartView value) {
        SoftReference reference = new SoftReference(value, queue);
        entries.put(reference, Boolean.TRUE);
        purgeQueue();
        return reference;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, under the JVM's class
     * initialization guarantee.
     */
    private abstract static class SingletonHolder {
        static final SoftRefCache INSTANCE = new SoftRefCache();
    }
}
