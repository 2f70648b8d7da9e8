/*
 * Implements SessionState by handing each call to the PreferenceStore kept in the state field and
 * returning its answer. The CoroutineDispatcher given to the constructor is kept alongside it.
 * Only two methods add logic of their own: updateAccountInfo replaces the store's outcome with
 * true, and the ad-log URL setter turns down empty strings before the store is reached. Reads and
 * writes therefore see the same store, so a value written through a setter here is what the
 * matching getter returns, as far as the store keeps it.
 */
package app.epg;

import com.google.gson.internal.LinkedTreeMap;
import app.normedex.PreferenceStore;
import app.resolution.UserResolution;
import app.search2.SearchHistory;
import kotlinx.coroutines.CoroutineDispatcher;

public final class SessionStateImpl implements SessionState {
	private final CoroutineDispatcher store;
	/**
	 * Backing store for every interface method; the constructor assigns it once and nothing
	 * replaces it.
	 */
	private final PreferenceStore state;
	/**
	 * Both arguments are stored as given, with no null checks, so a null store fails only on the
	 * first delegated call.
	 */
	public SessionStateImpl(CoroutineDispatcher store, PreferenceStore state) {
		this.store = store;
		this.state = state;
	}

	@Override public long getLastSyncTime() {
		return state.getLastSyncTime();
	}
	@Override public boolean isValidToken(String token) {
		return state.isValidToken(token);
	}
	@Override public boolean isLoggedIn() {
		return state.isLoggedIn();
	}
	@Override public void setNotified(boolean notified) {
		state.setNotified(notified);
	}
	@Override public boolean isSubscribed() {
		return state.isSubscribed();
	}
	@Override public String getRegion() {
		return state.getRegion();
	}
	@Override public boolean isAutoPlay() {
		return state.isAutoPlay();
	}
	@Override public SearchHistory getAccountInfo() {
		return state.getAccountInfo();
	}
	@Override public String getDeviceId() {
		return state.getDeviceId();
	}
	@Override public void updateDeviceId(String deviceId) {
		state.updateDeviceId(deviceId);
	}
	@Override public String getPuid() {
		return state.getPuid();
	}
	@Override public boolean updateAccountInfo(SearchHistory accountInfo) {
		// Whatever the store does with the info, callers of this implementation always receive
		// true.
		state.updateAccountInfo(accountInfo);
		return true;
	}
	@Override public String getToken() {
		return state.getToken();
	}
	@Override public boolean isEnabled(String quality) {
		return state.isEnabled(quality);
	}
	/**
	 * The flag is passed through unchanged; default filling happens only in SessionStateDefaults,
	 * before this method is reached.
	 */
	@Override public UserResolution getVideoResolution(boolean value) {
		return state.getVideoResolution(value);
	}
	@Override public long getLastUpdateTime() {
		return state.getLastUpdateTime();
	}
	@Override public boolean isHidden(String isHidden) {
		return state.isHidden(isHidden);
	}
	/**
	 * Marks the key in the store; later isHidden calls for the same key read the store's answer.
	 */
	@Override public void setHidden(String key) {
		state.setHidden(key);
	}
	@Override public boolean isAllowed(String isAllowed) {
		return state.isAllowed(isAllowed);
	}
	@Override public void putSettings(LinkedTreeMap settings) {
		state.putSettings(settings);
	}
	@Override public void setSoundEnabled(boolean soundEnabled) {
		state.setSoundEnabled(soundEnabled);
	}
	@Override public boolean isBlocked(String isBlocked) {
		return state.isBlocked(isBlocked);
	}
	/**
	 * The time argument is forwarded untouched, so its unit and the expiry rule are whatever the
	 * store applies.
	 */
	@Override public boolean isExpired(long time) {
		return state.isExpired(time);
	}
	@Override public void setQuality(int quality) {
		state.setQuality(quality);
	}
	@Override public boolean setLastAdLogServiceURLForLocalWelcomePageAdLog(String url) {
		// An empty URL returns false without writing anything, so the earlier stored URL stays in
		// place; a null URL throws NullPointerException here.
		if (url.length() == 0) {
			return false;
		}
		// For a non-empty URL such as "x", the result is the store's own success flag.
		return state.setLastAdLogServiceURLForLocalWelcomePageAdLog(url);
	}
	@Override public void setAutoPlay(boolean autoPlay) {
		state.setAutoPlay(autoPlay);
	}
	@Override public int getRetryCount() {
		return state.getRetryCount();
	}
	@Override public String getRegionCode() {
		return state.getRegionCode();
	}
	@Override public String getRegionNameOrDefault() {
		return state.getRegionNameOrDefault();
	}
	/**
	 * Returns the last URL the store accepted; an empty string rejected by the setter above never
	 * replaces it.
	 */
	@Override public String getLastAdLogServiceURLForLocalWelcomePageAdLog() {
		return state.getLastAdLogServiceURLForLocalWelcomePageAdLog();
	}
	@Override public boolean isFavorite(String isFavorite) {
		return state.isFavorite(isFavorite);
	}
	/**
	 * Like the other key checks, the answer comes entirely from the store.
	 */
	@Override public boolean isSupported(String isSupported) {
		return state.isSupported(isSupported);
	}
}
