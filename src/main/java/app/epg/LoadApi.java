package app.epg;

public interface LoadApi {
	Object load(String text, String deviceId, n4.d continuation);

	// Fills in the default argument selected by the bit mask.
	abstract class LoadApiDefaults {
		public static Object loadWithDefaults(LoadApi thiz, String text, String deviceId, n4.d continuation, int trailingDeltaId, Object auxScreenId) {
			// Bit 0b10 replaces deviceId with the fixed literal, whatever was passed. A non-null
			// auxScreenId throws before load runs.
			if ((trailingDeltaId & 0b10) != 0) deviceId = "LTRTK06";
			if (auxScreenId != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: load");
			}
			else return thiz.load(text, deviceId, continuation);
		}
	}
}
