package app.epg;

/**
 * Takes only an n4.d and returns Object.
 */
public interface TokenApi {
	Object fetchToken(n4.d continuation);
}
