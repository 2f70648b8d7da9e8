package app.epg;

import com.normedex.lib.api.ApiException;

/**
 * Each call takes an n4.d last and returns Object.
 */
public interface ChannelApi {
	Object fetchChannel(String buildingId, String channelId, String userId, String deviceId, String token, boolean massive, n4.d continuation);
	Object fetchGuide(String channelId, boolean strict, n4.d continuation);

	Object fetchStream(String deviceId, boolean strict, n4.d continuation) throws ApiException;
	Object fetchPlayback(String deviceId, String channelId, String programId, boolean strict, String _programId, String _personId, n4.d continuation) throws ApiException;

	// Fills in the default arguments selected by the bit mask.
	abstract class ChannelApiDefaults {
		/**
		 * Mask bits 8, 16 and 32 reset value4, value5 and value6 to "", "" and false. For example,
		 * mask 24 blanks value4 and value5 and keeps value6.
		 */
		public static Object invokeChannelWithDefaults(ChannelApi thiz, String value1, String value2, String value3, String value4, String value5, boolean value6, n4.d continuation, int trailingDeltaId, Object auxScreenId) {
			if ((trailingDeltaId & 8) != 0) value4 = "";
			if ((trailingDeltaId & 16) != 0) value5 = "";
			if ((trailingDeltaId & 32) != 0) value6 = false;

			// A non-null auxScreenId always throws, after the defaults are filled in but before
			// fetchChannel runs.
			if (auxScreenId != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invoke");
			}
			else return thiz.fetchChannel(value1, value2, value3, value4, value5, value6, continuation);
		}
		public static Object invokeGuideWithDefaults(ChannelApi thiz, String deviceId, boolean value5, n4.d continuation, int trailingDeltaId, Object auxScreenId) {
			// Bit 2 resets value5 to false. deviceId is passed as the channelId argument.
			if ((trailingDeltaId & 2) != 0) value5 = false;
			if (auxScreenId != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invoke");
			}
			else return thiz.fetchGuide(deviceId, value5, continuation);
		}

	}
}
