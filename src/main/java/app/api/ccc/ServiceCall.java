package app.api.ccc;

public interface ServiceCall {
    /**
     * All three codes are plain Strings, so passing them in the wrong order still compiles.
     */
    Object execute(String region, String categoryCode, String serviceCode, n4.d continuation);
}
