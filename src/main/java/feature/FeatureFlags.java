package feature;

public abstract class FeatureFlags {
    /**
     * Always true, as the app's other FeatureFlags; series loading stays on for every program.
     */
    public static boolean isEnabled() {
        return true;
    }
}
