package app.epg;

import java.util.List;

/**
 * Every call is keyed by puid, with an n4.d last.
 */
public interface LineupApi {
	Object fetchLineup(String puid, String value, n4.d continuation);
	Object getLineups(String puid, n4.d continuation);

	Object updateLineup(String puid, List argument, n4.d continuation);
}
