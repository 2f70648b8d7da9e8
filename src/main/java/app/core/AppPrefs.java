package app.core;

/**
 * In-memory, process-wide values. Each starts as an empty string and is kept only while the
 * process lives.
 */
public final class AppPrefs {
    public static final AppPrefs instance = new AppPrefs();

    private static String deviceId = "";
    private static String userName = "";
    private static String appVersion = "";
    private static String sessionToken = "";
    private static String channelId = "";
    private static String deviceModel = "";
    private static String language = "";
    private static String regionCode = "";
    private static String profileId = "";
    private static String apiKey = "";
    private static String region = "";

    private AppPrefs() {
    }

    /**
     * Returns whatever the last setter stored. Before any set it is an empty string, and after
     * setting null it is null.
     */
    public final String getDeviceId() {
        return deviceId;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final String getSessionToken() {
        return sessionToken;
    }

    public final String getChannelId() {
        return channelId;
    }

    public final String getDeviceModel() {
        return deviceModel;
    }

    public final String getLanguage() {
        return language;
    }

    public final String getRegionCode() {
        return regionCode;
    }

    public final String getProfileId() {
        return profileId;
    }

    public final String getApiKey() {
        return apiKey;
    }

    public final String getRegion() {
        return region;
    }

    /**
     * Setters do no validation or null check. The value is shared by every caller, because the
     * field is static.
     */
    public final void setDeviceId(String value) {
        deviceId = value;
    }

    public final void setUserName(String value) {
        userName = value;
    }

    public final void setAppVersion(String value) {
        appVersion = value;
    }

    public final void setSessionToken(String value) {
        sessionToken = value;
    }

    public final void setChannelId(String value) {
        channelId = value;
    }

    public final void setDeviceModel(String value) {
        deviceModel = value;
    }

    public final void setLanguage(String value) {
        language = value;
    }

    public final void setRegionCode(String value) {
        regionCode = value;
    }

    public final void setProfileId(String value) {
        profileId = value;
    }

    public final void setApiKey(String value) {
        apiKey = value;
    }

    public final void setRegion(String value) {
        region = value;
    }
}
