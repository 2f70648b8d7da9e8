package inject;

/**
 * Checks what a module method returned: the graph has no place for a null object.
 */
public final class ProviderResolver {
    private ProviderResolver() {
    }

    public static <T> T resolve(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }

    public static <T> T requireProvided(T value) {
        return resolve(value);
    }
}
