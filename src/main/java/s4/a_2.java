/*
 * Chooses what b() returns by Android API level. At level 34 or above, or when the level is
 * unknown, it is a new z4.a_2; otherwise it is the superclass result.
 */
package s4;

import y4.c;

public class a_2 extends r4.a_2 {
    private final boolean c(int minSdk) {
        Integer sdkInt = a_2.a_3.b;
        // An unknown level (null) counts as meeting any minimum.
        return sdkInt == null || sdkInt.intValue() >= minSdk;
    }

    @Override // r4.a_2
    public c b() {
        return c(34) ? new z4.a_2() : super.b();
    }

    private static final class a_3 {
        public static final a_2.a_3 a = new a_2.a_3();
        public static final Integer b;

        static {
            Integer value = null;
            try {
                Object raw = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                value = raw instanceof Integer ? (Integer) raw : null;
            } catch (Throwable ignored) {
            }
            // A non-positive level is treated as unknown.
            if (value == null || value.intValue() <= 0) {
                value = null;
            }
            b = value;
        }
    }
}
