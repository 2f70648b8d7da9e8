package app.epg;

/**
 * Takes only an n4.d and returns Object.
 */
public interface RefreshApi {
	Object refresh(n4.d continuation);
}
