/*
 * Declares the session and preference operations that callers use to read and write login state,
 * tokens, region, device id, account info, playback settings, the welcome-page ad-log URL and
 * per-key hidden, blocked, favorite and support checks. The nested SessionStateDefaults helper
 * lets callers omit the argument of getVideoResolution.
 */
package app.epg;

import com.google.gson.internal.LinkedTreeMap;
import app.resolution.UserResolution;
import app.search2.SearchHistory;

public interface SessionState {
	long getLastSyncTime();
	boolean isValidToken(String token);
	boolean isLoggedIn();
	void setNotified(boolean notified);
	boolean isSubscribed();
	String getRegion();
	boolean isAutoPlay();
	SearchHistory getAccountInfo();
	String getDeviceId();
	void updateDeviceId(String deviceId);
	String getPuid();
	boolean updateAccountInfo(SearchHistory accountInfo);
	String getToken();
	boolean isEnabled(String quality);
	UserResolution getVideoResolution(boolean value);
	long getLastUpdateTime();
	boolean isHidden(String isHidden);
	void setHidden(String key);
	boolean isAllowed(String isAllowed);
	void putSettings(LinkedTreeMap settings);
	void setSoundEnabled(boolean soundEnabled);
	boolean isBlocked(String isBlocked);
	boolean isExpired(long time);
	void setQuality(int quality);
	boolean setLastAdLogServiceURLForLocalWelcomePageAdLog(String url);
	void setAutoPlay(boolean autoPlay);
	int getRetryCount();
	String getRegionCode();
	String getRegionNameOrDefault();
	String getLastAdLogServiceURLForLocalWelcomePageAdLog();
	boolean isFavorite(String isFavorite);
	boolean isSupported(String isSupported);

	// Fills in the default argument selected by the bit mask.
	abstract class SessionStateDefaults {
		public static UserResolution getVideoResolutionWithDefaults(SessionState thiz, boolean value, int trailingDeltaId, Object auxScreenId) {
			// Any non-null auxScreenId throws, so callers must pass null here.
			if (auxScreenId != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getVideoResolution");
			}
			// Only bit 0 of the mask is tested: mask 1 with value false passes true, while mask 0
			// or mask 2 passes value unchanged.
			return thiz.getVideoResolution((trailingDeltaId & 1) != 0 ? true : value);
		}
	}
}
