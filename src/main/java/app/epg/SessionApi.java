package app.epg;

/**
 * Takes an n4.d as the last argument and returns Object.
 */
public interface SessionApi {
	Object fetchSession(String text, n4.d continuation);

}
