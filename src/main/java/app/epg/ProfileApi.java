package app.epg;

/**
 * Both fetches take only an n4.d.
 */
public interface ProfileApi {
	Object fetchProfile(n4.d continuation);
	Object fetchProfileSettings(n4.d continuation);
}
