package component;

/** The unchecked cast the activity bases use to view themselves as another type. */
public final class TypedCasts {
    private TypedCasts() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj) {
        return (T) obj;
    }
}
