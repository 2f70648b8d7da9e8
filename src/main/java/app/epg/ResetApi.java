package app.epg;

/**
 * Takes only an n4.d and returns Object.
 */
public interface ResetApi {
	Object reset(n4.d continuation);
}
