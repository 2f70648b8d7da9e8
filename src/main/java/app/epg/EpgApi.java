package app.epg;

/**
 * All calls take an n4.d last and return Object.
 */
public interface EpgApi {
	Object fetchEpg(String traceId, String vtInteraction, n4.d continuation);
	Object getDescription(int channGroupId, n4.d continuation);

	Object getNowAndNextSchedule(String traceId, String vtInteraction, n4.d continuation);

	Object getNowPlayingSchedule(String traceId, String vtInteraction, n4.d continuation);

}
