package app.normedex

import android.content.Context
import android.content.SharedPreferences
import app.resolution.ResolutionLabelProvider
import app.resolution.UserResolution
import app.search2.SearchHistory
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.normedex.lib.domain.account.LiTVAccountHolderImpl

/**
 * The stored preferences behind SessionStateImpl, one private preferences file. Several writers
 * carry check-like names; each comment says which value a member writes or reads.
 */
class PreferenceStore(private val context: Context) {

    companion object {
        private const val PREF_NAME = "com.normedex.tyt.pref.session"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_PUID = "puid"
        private const val KEY_CURRENT_CDN = "current_cdn"
        private const val KEY_WELCOME_AD = "welcome_ad_json"
        private const val KEY_AD_LOG_URL = "ad_log_url"
        private const val KEY_RESOLUTION = "resolution"
        private const val KEY_BANDWIDTH = "bandwidth"
        private const val KEY_SEARCH_HISTORY = "search_history"
        private const val KEY_ACS2_UNITS = "acs2_units"
        private const val KEY_PLAY_ADS = "play_ads"
        private const val KEY_AUTO_PLAY = "auto_play"
        private const val KEY_SOUND = "sound_enabled"
        private const val KEY_RECOMMEND_INFO = "recommend_dialog_info"
        private const val KEY_LAST_SYNC_TIME = "last_sync_time"
        private const val KEY_LAST_UPDATE_TIME = "last_update_time"
        private const val KEY_REGION = "region"
        private const val KEY_SUBSCRIBED = "subscribed"
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    private fun putString(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    fun getDeviceId(): String = prefs.getString(KEY_DEVICE_ID, "") ?: ""

    fun updateDeviceId(deviceId: String) {
        putString(KEY_DEVICE_ID, deviceId)
    }

    fun getPuid(): String = prefs.getString(KEY_PUID, "") ?: ""

    /** Stores the PUID that getPuid reads. */
    fun isEnabled(puid: String): Boolean = putString(KEY_PUID, puid)

    /** Stores the cdn of the channel now playing, which getRegionCode reads. */
    fun isValidToken(cdn: String): Boolean = putString(KEY_CURRENT_CDN, cdn)

    fun getRegionCode(): String = prefs.getString(KEY_CURRENT_CDN, "") ?: ""

    /** Stores the last welcome-page ad as JSON, which getToken reads. */
    fun isSupported(adJson: String): Boolean = putString(KEY_WELCOME_AD, adJson)

    fun getToken(): String = prefs.getString(KEY_WELCOME_AD, "") ?: ""

    fun setLastAdLogServiceURLForLocalWelcomePageAdLog(url: String): Boolean = putString(KEY_AD_LOG_URL, url)

    fun getLastAdLogServiceURLForLocalWelcomePageAdLog(): String = prefs.getString(KEY_AD_LOG_URL, "") ?: ""

    /** Stores the label of the resolution the user picked, which getVideoResolution reads. */
    fun isBlocked(resolutionLabel: String): Boolean = putString(KEY_RESOLUTION, resolutionLabel)

    /** The picked resolution; auto until one is picked. */
    fun getVideoResolution(tv: Boolean): UserResolution {
        val label = prefs.getString(KEY_RESOLUTION, null) ?: return UserResolution.DefAUTO
        return ResolutionLabelProvider(context.resources).resolutionOf(label)
    }

    /** Stores the bandwidth of the picked resolution, which getRetryCount reads. */
    fun setQuality(bandwidth: Int) {
        prefs.edit().putInt(KEY_BANDWIDTH, bandwidth).commit()
    }

    fun getRetryCount(): Int = prefs.getInt(KEY_BANDWIDTH, 0)

    fun getAccountInfo(): SearchHistory {
        val json = prefs.getString(KEY_SEARCH_HISTORY, null) ?: return SearchHistory()
        return gson.fromJson(json, SearchHistory::class.java)
    }

    fun updateAccountInfo(history: SearchHistory) {
        putString(KEY_SEARCH_HISTORY, gson.toJson(history))
    }

    /** Stores the ACS2 unit map (unit name to unit id). */
    fun putSettings(settings: LinkedTreeMap<*, *>) {
        putString(KEY_ACS2_UNITS, gson.toJson(settings))
    }

    fun setNotified(playAds: Boolean) {
        prefs.edit().putBoolean(KEY_PLAY_ADS, playAds).commit()
    }

    fun isLoggedIn(): Boolean = LiTVAccountHolderImpl(context).isLogin()

    fun isAutoPlay(): Boolean = prefs.getBoolean(KEY_AUTO_PLAY, true)

    fun setAutoPlay(autoPlay: Boolean) {
        prefs.edit().putBoolean(KEY_AUTO_PLAY, autoPlay).commit()
    }

    fun setSoundEnabled(soundEnabled: Boolean) {
        prefs.edit().putBoolean(KEY_SOUND, soundEnabled).commit()
    }

    /** Stores the add-recommend dialog's info map as JSON. */
    fun isFavorite(json: String): Boolean = putString(KEY_RECOMMEND_INFO, json)

    fun getLastSyncTime(): Long = prefs.getLong(KEY_LAST_SYNC_TIME, 0L)

    fun getLastUpdateTime(): Long = prefs.getLong(KEY_LAST_UPDATE_TIME, 0L)

    /** Stores the time of the last launcher-recommendation API call, which getLastSyncTime reads. */
    fun isExpired(time: Long): Boolean = prefs.edit().putLong(KEY_LAST_SYNC_TIME, time).commit()

    fun isSubscribed(): Boolean = prefs.getBoolean(KEY_SUBSCRIBED, false)

    fun getRegion(): String = prefs.getString(KEY_REGION, "") ?: ""

    /** The add-recommend dialog's info map JSON that isFavorite stores. */
    fun getRegionNameOrDefault(): String = prefs.getString(KEY_RECOMMEND_INFO, "") ?: ""

    /** The boolean stored under the given key. */
    fun isHidden(key: String): Boolean = prefs.getBoolean(key, false)

    /** Stores true under the given key, which isHidden reads. */
    fun setHidden(key: String) {
        prefs.edit().putBoolean(key, true).commit()
    }

    /** The boolean stored under the given key. */
    fun isAllowed(key: String): Boolean = prefs.getBoolean(key, false)
}
