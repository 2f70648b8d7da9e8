/*
 * Supplies one flag, and isEnabled always returns true.
 */
package login.guided;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
