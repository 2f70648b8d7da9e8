package app.layout.category;

public abstract class FeatureFlags {
    /**
     * Always true; there is no condition.
     */
    public static boolean isEnabled() {
        return true;
    }
}
