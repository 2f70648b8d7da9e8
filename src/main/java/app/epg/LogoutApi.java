package app.epg;

/**
 * Takes only an n4.d and returns Object.
 */
public interface LogoutApi {
	Object logout(n4.d continuation);
}
