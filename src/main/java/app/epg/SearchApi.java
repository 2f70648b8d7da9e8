package app.epg;

/**
 * Takes the query and an n4.d; returns Object.
 */
public interface SearchApi {
	Object search(String query, n4.d continuation);
}
