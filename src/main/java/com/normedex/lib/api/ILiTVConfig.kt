package com.normedex.lib.api

import app.api.watchnext.WatchNextDefaultPicsDTO
import com.tyt.lib.api.config.obj.TytAcgClientConfigDTO

/**
 * The app's configuration: the device and account values sent with every call, and the service URLs that the
 * config-no-auth call returns (fetched and cached on first use). LiTVConfig and TytConfig implement it, one for
 * each flavour of backend.
 */
interface ILiTVConfig {

    /** The platform this build runs as, with the project number that the config call is made for. */
    enum class PlatformType(val platformType: String, val projectNum: String)

    /** The backend environment that a build points at. */
    enum class EnvByBuild

    fun checkCacheConfigClearTime(): Boolean
    fun clearCacheConfig()
    fun hasCacheConfig(): Boolean
    suspend fun executeGetConfigApi(): Boolean

    fun getPicsURL(path: String?): String
    fun getModel(): String
    fun getDeviceId(): String
    fun getDeviceType(): String
    fun getServiceId(): String
    fun getDetectedIp(): String?
    fun getIsp(): String
    fun getDefaultHeadendId(): String
    fun getLiTVWebHomeURL(): String
    fun getAcgClientConfig(): TytAcgClientConfigDTO?
    fun isUseTyt(): Boolean
    fun isStaging(): Boolean

    suspend fun getAcsGoURL(): String
    suspend fun getAcsURL(): String
    suspend fun getAdLogServiceURL(): String
    suspend fun getAdServiceURL(): String
    suspend fun getAdService2URL(): String
    suspend fun getCCCServiceURL(): String
    suspend fun getGcmURL(): String
    suspend fun getPuidServiceURL(): String
    suspend fun getSqliteTvURL(): String
    suspend fun getTytServiceURL(): String
    suspend fun getLoadServiceURL(): String
    suspend fun getAccountServiceURL(): String
    suspend fun getClientVarURL(): String
    suspend fun getFinoURL(): String
    suspend fun getContentFilterURL(): String
    suspend fun getOfiiiCdiUrl(): String
    suspend fun getWatchNextDefaultPicsObjDTO(): WatchNextDefaultPicsDTO?
    fun setWatchNextDefaultPicsObjDTO(picsDto: WatchNextDefaultPicsDTO)

    fun setDeviceIdUpdateListener(listener: ((String) -> Unit)?)
    fun setOnServiceIdChangeListener(listener: ((String) -> Unit)?)
    fun setPrefDeviceIdBeforeGetConfigNoAuthFlow2(deviceId: String)
    fun setPlatformType(platformType: PlatformType?)
    fun setEnvByBuild(envByBuild: EnvByBuild?)
    fun setReplaceDeviceType(deviceType: String)
    fun setLastAdLogServiceURLForLocalWelcomePageAdLog(url: String)

    fun setProjectNum(projectNum: String)
    fun getProjectNum(): String
    fun updatePuid(puid: String)
    fun getPuid(): String
    fun setGoogleAdId(googleAdId: String)
    fun getGoogleAdId(): String
    fun setIsLimitAdTrackingEnabled(isEnabled: Boolean)
    fun isLimitAdTrackingEnabled(): Boolean
    fun setBookmarkAmount(bookmarkAmount: Int)
    fun getBookmarkAmount(): Int
    fun getImaSdkVolume(): Float
    fun setImaSdkVolume(volume: Float)
    fun setUserAgent(userAgent: String)
    fun getUserAgent(): String
}
