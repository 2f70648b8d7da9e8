package app.epg;

public interface ScheduleApi {
	Object fetchSchedule(String puid, int limit, n4.d continuation);

	// Fills in the default argument selected by the bit mask.
	abstract class ScheduleApiDefaults {
		public static Object fetchScheduleWithDefaults(ScheduleApi thiz, String puid, int limit, n4.d continuation, int trailingDeltaId, Object auxScreenId) {
			// Bit 0b10 replaces the given limit with 10. For example, mask 2 with limit 50 fetches
			// 10. A non-null auxScreenId throws before fetchSchedule runs.
			if ((trailingDeltaId & 0b10) != 0) limit = 10;
			if (auxScreenId != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invoke");
			}
			else return thiz.fetchSchedule(puid, limit, continuation);
		}
	}
}
