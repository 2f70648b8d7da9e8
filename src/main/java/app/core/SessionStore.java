package app.core;

/**
 * Process-wide holder. Every field starts as an empty string.
 */
public final class SessionStore {
    public static final SessionStore instance = new SessionStore();

    private static String clientId = "";
    private static String authToken = "";
    private static String refreshToken = "";

    private SessionStore() {
    }

    /**
     * Nothing in this class assigns the token, so it reads as stored.
     */
    public final String getAuthToken() {
        return authToken;
    }
}
