/*
 * Throws IllegalStateException to mark calls that must not be reached, with an optional default
 * message.
 */
package app.tv.util;

import java.util.concurrent.ConcurrentHashMap;

public abstract class UnsupportedOperations {
    private static final ConcurrentHashMap cache = new ConcurrentHashMap();

    /**
     * Bit 1 of i swaps in the default message. The Void return never completes, because
     * unsupported always throws.
     */
    public static Void unsupported$default(String str, int i, Object obj) {
        if ((i & 1) != 0) {
            str = "should not be called";
        }
        return unsupported(str);
    }

    public static final Void unsupported(String str) {
        // str.toString() throws NullPointerException if the message is null.
        throw new IllegalStateException(str.toString());
    }
}
