package app.epg;

/**
 * Takes only an n4.d and returns Object.
 */
public interface ConfigApi {
	Object fetchConfig(n4.d continuation);
}
