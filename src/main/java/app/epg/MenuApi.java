package app.epg;

/**
 * Takes a puid and an n4.d; returns Object.
 */
public interface MenuApi {
	Object fetchMenu(String puid, n4.d continuation);
}
