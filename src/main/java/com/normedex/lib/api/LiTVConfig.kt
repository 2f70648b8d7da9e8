/*
 * Holds client-wide settings and resolves backend service URLs from a remotely fetched
 * configuration. getConfigNoAuth calls a bootstrap API on one of a rotating set of CMP URLs, keeps
 * the returned device id if none is stored yet, and writes the device id and service id into
 * shared state and listeners. It then requests the no-auth config from a randomly chosen
 * config-service URL and puts the result in an in-memory cache. Most suspend URL getters go
 * through reGetConfig, which uses the cached config or runs one fetch, then hand out that
 * service's URLs in turn; if no config can be had they throw ApiException wrapping a LiTVError.
 * Calling setPrefDeviceIdBeforeGetConfigNoAuthFlow2 before the first fetch makes the bootstrap
 * request send that id instead of a random UUID.
 */
package com.normedex.lib.api

import app.normedex.MemoryCache
import app.api.factory.ApiFactory
import app.api.watchnext.WatchNextDefaultPicsDTO
import android.os.Build
import androidx.annotation.VisibleForTesting
import com.normedex.lib.api.config.GetBootstrapApi
import com.normedex.lib.api.config.GetConfigNoAuthApi
import com.normedex.lib.api.config.obj.ConfigNoAuthDTO
import app.api.watchnext.ApiRequest
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.config.obj.TytAcgClientConfigDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.util.UUID

object LiTVConfig : ILiTVConfig {
    private const val TAG = "LiTVConfig"
    /**
     * Sent as the software version on every bootstrap and config request, and stored under "swver"
     * in the global JSON-RPC parameters.
     */
    private const val SWVER = "LTAGP0099999LEP20141118170548"

    //---- config_no_auth 裡的值  ---
    const val SERVICE_ACC = "acc"
    /**
     * These keys go into the service name lists below and into the service name of each "url not
     * found" error.
     */
    const val SERVICE_PUID = "puid"
    const val SERVICE_LOADSERVICE30 = "LoadService"
    const val SERVICE_FEEDME = "feedme"
    const val SERVICE_ACG = "acg_servers"
    const val SERVICE_IMAGO = "imago"
    const val SERVICE_HSI = "hsi"
    const val SERVICE_HIKIDS= "hikids"
    const val WEB_HOMEPAGE= "litvpc_home"
    const val SERVICE_CCC = "CCCService"
    const val SERVICE_AdService = "AdService"
    const val SERVICE_GCM = "gcm"
    const val SERVICE_PICS = "pics"
    const val SERVICE_CLIENT_VARIABLES = "ClientVarService"
    const val SERVICE_ACSGOService = "ACS-GO"
    const val SERVICE_ACSService = "ACSService"
    const val SERVICE_ACCOUNTSERVICE = "AccountService"
    const val SERVICE_FINO = "fino"
    const val SERVICE_FILTER = "content_filter"
    const val DATABASE_EPG = "epg_sqlite"
    const val VOD_CHANNEL_SCHEDULE = "vod_channel_schedule"
    const val VOD_CHANNEL_DESCRIPTION = "vod_channel_description"
    const val SERVICE_BSM_PURCHASE = "bsm_purchase"
    const val SERVICE_FREEVIDEOSERVICE = "FreeVideoService"
    const val SERVICE_CONFIGSERVICE = "ConfigService"

    /**
     * Not part of either service name list, so getConfigNoAuth never requests it.
     */
    const val SERVICE_EPG = "epg"


    /**
     * Stays -1 until setBookmarkAmount is called; the setter accepts any value.
     */
    private var bookmarkAmount: Int = -1

    /**
     * Default used until setImaSdkVolume receives a non-negative value.
     */
    private var configImaSdkVolume: Float = 0.78f

    private val memoryCacheUtils = MemoryCache<ConfigNoAuthDTO>()
    /**
     * Only reports expiry and does not clear anything; callers must call clearCacheConfig to force
     * the next getter to fetch again.
     */
    override fun checkCacheConfigClearTime(): Boolean = memoryCacheUtils.isExpired()
    override fun clearCacheConfig() = memoryCacheUtils.clear()

    //------------------------

    private var isp: String? = ""
    /**
     * Replaced on every getConfigNoAuth by the bootstrap value, or "P" when that is null; "S" in
     * any case makes isStaging true and selects the staging name list.
     */
    private var serviceId: String = "P"
    /**
     * While empty, the bootstrap request sends a random UUID instead of a device id; once set,
     * getConfigNoAuth never overwrites it.
     */
    private var deviceId: String = ""

    private var userAgent: String = ""


    /**
     * Mutable list filled in an anonymous subclass initializer; getCmpURL reorders it in place on
     * each bootstrap call.
     */
    private val CMPV1_URLS = object : ArrayList<String>() {
        init {
            add("https://proxy01.svc.example/cmp/CMPv1")
            add("https://proxy02.svc.example/cmp/CMPv1")
            add("https://proxy03.svc.example/cmp/CMPv1")
        }
    }
    @Synchronized
    private fun getCmpURL(): String {
        // Moves the head to the tail, so with three entries successive calls return the first,
        // second, third, then the first again; the list never shrinks, so removeAt(0) always has
        // an element.
        val url = CMPV1_URLS.removeAt(0)
        CMPV1_URLS.add(url)
        return url
    }

    // Rotates the list so that successive calls cycle through the URLs
    @Synchronized
    private fun getURLsBySequence(location: ArrayList<String>?): String {
        if (location == null || location.isEmpty()) {
            return ""
        }
        val removedLocation = location.removeAt(0)
        location.add(removedLocation)
        return removedLocation
    }

    /**
     * Sent to GetConfigNoAuthApi to name the services whose URLs the config should contain; this
     * one is used only when the bootstrap service id equals "S", ignoring case.
     */
    private val STAGING_SERVICE_NAME_LIST = arrayListOf<String>(SERVICE_ACSGOService, SERVICE_ACSService, SERVICE_ACC, SERVICE_PUID, SERVICE_FEEDME, SERVICE_AdService,
            SERVICE_ACCOUNTSERVICE, SERVICE_CCC, SERVICE_CONFIGSERVICE, SERVICE_FREEVIDEOSERVICE, SERVICE_GCM, SERVICE_IMAGO, SERVICE_LOADSERVICE30, SERVICE_PICS,
            SERVICE_CLIENT_VARIABLES, SERVICE_HSI, WEB_HOMEPAGE, SERVICE_ACG, SERVICE_FINO, SERVICE_BSM_PURCHASE, SERVICE_FILTER, VOD_CHANNEL_SCHEDULE, VOD_CHANNEL_DESCRIPTION)

    private val PRODUCTION_SERVICE_NAME_LIST = arrayListOf<String>(SERVICE_ACSGOService, SERVICE_ACSService, SERVICE_ACC, SERVICE_PUID, SERVICE_FEEDME, SERVICE_AdService,
            SERVICE_ACCOUNTSERVICE, SERVICE_CCC, SERVICE_CONFIGSERVICE, SERVICE_FREEVIDEOSERVICE, SERVICE_GCM, SERVICE_IMAGO, SERVICE_LOADSERVICE30, SERVICE_PICS,
            SERVICE_CLIENT_VARIABLES, SERVICE_HSI, WEB_HOMEPAGE, SERVICE_ACG, SERVICE_FINO, SERVICE_BSM_PURCHASE, SERVICE_FILTER, VOD_CHANNEL_SCHEDULE, VOD_CHANNEL_DESCRIPTION)

    /**
     * Writes the same device id under three key spellings, stores it, and notifies the device-id
     * listener. getConfigNoAuth calls it on every fetch after the id is resolved, so the listener
     * can receive an empty string when neither a stored nor a bootstrap id exists.
     */
    private fun initJsonRpcGlobalParam(deviceId: String) {
        val model: String = getModel()
        Log.e(TAG, " initJsonRpcGlobalParam, mac = $deviceId, model = $model")
        JsonRpcGlobalParam.hashMap["version"] = "3.0"
        JsonRpcGlobalParam.hashMap["swver"] = SWVER
        JsonRpcGlobalParam.hashMap["ModelInfo"] = model
        JsonRpcGlobalParam.hashMap["device_id"] = deviceId
        JsonRpcGlobalParam.hashMap["DeviceId"] = deviceId
        JsonRpcGlobalParam.hashMap["deviceId"] = deviceId
        LiTVConfig.deviceId = deviceId
        macListener?.invoke(deviceId)
    }

    /**
     * Each listener has a single slot; setting a new one replaces the old, and null removes it.
     */
    private var macListener: ((String) -> Unit)? = null
    private var serviceIdChangeListener: ((String) -> Unit)? = null


    /**
     * Absolute URLs (anything starting with "http", which includes https) are returned unchanged.
     * Relative paths get the next pics host as a prefix, e.g. pics [h1, h2] and "/a.jpg" gives
     * "h1/a.jpg" and leaves [h2, h1]. This reads only the cache and never fetches, so with no
     * config, or with an empty pics list, the bare path comes back.
     */
    override fun getPicsURL(imageURL: String?): String {
        if (imageURL.isNullOrEmpty()) {
            return ""
        }

        if (imageURL.startsWith("http")) {
            return imageURL
        }

        val configNoAuth: ConfigNoAuthDTO? = memoryCacheUtils.getCachedValue()
        if (configNoAuth == null) {
            return imageURL
        }

        return getURLsBySequence(configNoAuth.pics) + imageURL
    }

    /**
     * Joins brand, model, device and hardware with "|", e.g. "B|M|D|H".
     */
    override fun getModel(): String {
        val sb = StringBuilder()
        sb.append(Build.BRAND)
        sb.append("|")
        sb.append(Build.MODEL)
        sb.append("|")
        sb.append(Build.DEVICE)
        sb.append("|")
        sb.append(Build.HARDWARE)

        return sb.toString()
    }

    override fun getDeviceId(): String {
        return deviceId
    }

    override fun getDeviceType(): String {
        return "tv"
    }

    override fun getServiceId(): String {
        return serviceId
    }

    /**
     * Same pattern as the other service getters: cached or freshly fetched config, else
     * ApiException naming the service, then the next URL in rotation.
     */
    @Throws(ApiException::class)
    override suspend fun getAcsGoURL(): String {
        val configNoAuth: ConfigNoAuthDTO = reGetConfig() ?: throw ApiException(serviceURLException(SERVICE_ACSGOService))
        Log.e(TAG, " getAcsURL = " + configNoAuth.acsGoService)
        return getURLsBySequence(configNoAuth.acsGoService)
    }

    @Throws(ApiException::class)
    override suspend fun getAcsURL(): String {
        val configNoAuth: ConfigNoAuthDTO = reGetConfig() ?: throw ApiException(serviceURLException(SERVICE_ACSService))
        Log.e(TAG, " getAcsURL = " + configNoAuth.acsService)
        return getURLsBySequence(configNoAuth.acsService)
    }

    /**
     * With a config, this rotates through the configService list. Without one, it falls back to
     * the URL saved by setLastAdLogServiceURLForLocalWelcomePageAdLog, and throws only when that
     * is also null or empty, which includes its initial "".
     */
    override suspend fun getAdLogServiceURL(): String {
        val configNoAuth: ConfigNoAuthDTO? = reGetConfig()
        return if (configNoAuth == null) {
            if (localAdLogServiceURL.isNullOrEmpty()) {
                throw ApiException(serviceURLException(SERVICE_CONFIGSERVICE))
            } else {
                localAdLogServiceURL!!
            }
        } else {
            getURLsBySequence(configNoAuth.configService)
        }
    }

    override suspend fun getCCCServiceURL(): String {
        val configNoAuth: ConfigNoAuthDTO = reGetConfig() ?: throw ApiException(serviceURLException(SERVICE_CCC))
        return getURLsBySequence(configNoAuth.cccService)
    }

    /**
     * Always fetches on Dispatchers.IO; returns false when the config request fails, but
     * exceptions from the bootstrap step are thrown to the caller.
     */
    override suspend fun executeGetConfigApi(): Boolean {
        return getConfigNoAuth(Dispatchers.IO) != null
    }

    /**
     * Makes at most one fetch attempt per call and then reads the cache again, so it returns null
     * when that attempt stored nothing.
     */
    private suspend fun reGetConfig(): ConfigNoAuthDTO? {
        val configNoAuth: ConfigNoAuthDTO? = memoryCacheUtils.getCachedValue()
        if (configNoAuth != null) {
            return configNoAuth
        }

        executeGetConfigApi()

        return memoryCacheUtils.getCachedValue()
    }

    @Throws(ApiException::class)
    override suspend fun getGcmURL(): String {
        val configNoAuth: ConfigNoAuthDTO = reGetConfig() ?: throw ApiException(serviceURLException(SERVICE_GCM))
        return getURLsBySequence(configNoAuth.gcm)
    }

    override fun setDeviceIdUpdateListener(macListener: ((String) -> Unit)?) {
        LiTVConfig.macListener = macListener
    }

    override suspend fun getAdServiceURL(): String {
        val configNoAuth: ConfigNoAuthDTO = reGetConfig() ?: throw ApiException(serviceURLException(SERVICE_AdService))
        return getURLsBySequence(configNoAuth.adService)
    }

    override suspend fun getPuidServiceURL(): String {
        val configNoAuth: ConfigNoAuthDTO = reGetConfig() ?: throw ApiException(serviceURLException(SERVICE_PUID))
        return getURLsBySequence(configNoAuth.puid)
    }

    override suspend fun getSqliteTvURL(): String {
        // The error names "sqlite_litv_tv" directly rather than a constant from this object.
        val configNoAuth: ConfigNoAuthDTO = reGetConfig() ?: throw ApiException(serviceURLException("sqlite_litv_tv"))
        return getURLsBySequence(configNoAuth.epgSqliteLitvTv)
    }

    @Throws(ApiException::class)
    override suspend fun getTytServiceURL(): String {
        // Always throws, matching isUseTyt returning false.
        throw ApiException(serviceURLException("TYTService"))
    }

    /**
     * Reads the cache only and returns "" when no config has been fetched.
     */
    override fun getDetectedIp(): String {
        return memoryCacheUtils.getCachedValue()?.detectedIp ?: ""
    }

    override fun isUseTyt(): Boolean {
        return false
    }

    @Throws(ApiException::class)
    override suspend fun getLoadServiceURL(): String {
        val configNoAuth: ConfigNoAuthDTO = reGetConfig() ?: throw ApiException(serviceURLException(SERVICE_LOADSERVICE30))
        return getURLsBySequence(configNoAuth.loadService)
    }

    override suspend fun getAccountServiceURL(): String {
        val configNoAuth: ConfigNoAuthDTO = reGetConfig() ?: throw ApiException(serviceURLException(SERVICE_ACCOUNTSERVICE))
        Log.e(TAG, " accountService = " + configNoAuth.accountService)
        return getURLsBySequence(configNoAuth.accountService)
    }

    override suspend fun getClientVarURL(): String {
        val configNoAuth: ConfigNoAuthDTO = reGetConfig() ?: throw ApiException(serviceURLException(SERVICE_CLIENT_VARIABLES))

        return getURLsBySequence(configNoAuth.clinetVarService)
    }

    /**
     * Rotates the same adService list as getAdServiceURL, so calls to either getter move through
     * the same sequence.
     */
    @Throws(ApiException::class)
    override suspend fun getAdService2URL(): String {
        val configNoAuth: ConfigNoAuthDTO = reGetConfig() ?: throw ApiException(serviceURLException(SERVICE_AdService))
        return getURLsBySequence(configNoAuth.adService)
    }

    /**
     * Stored locally and written under two key spellings in the global JSON-RPC parameters.
     */
    override fun setProjectNum(projectNum: String) {
        LiTVConfig.projectNum = projectNum
        JsonRpcGlobalParam.hashMap["project_num"] = projectNum
        JsonRpcGlobalParam.hashMap["projectNum"] = projectNum
    }

    override fun setLastAdLogServiceURLForLocalWelcomePageAdLog(localAdLogServiceURL: String) {
        LiTVConfig.localAdLogServiceURL = localAdLogServiceURL
    }

    override fun setGoogleAdId(googleAdId: String) {
        Log.e(TAG, " setGoogleAdId = $googleAdId")
        LiTVConfig.googleAdId = googleAdId
    }


    override fun setPlatformType(type: ILiTVConfig.PlatformType?) {
    }

    override fun setIsLimitAdTrackingEnabled(isLimitAdTrackingEnabled: Boolean) {
        Log.e(TAG, " isLimitAdTrackingEnabled = $isLimitAdTrackingEnabled")
        LiTVConfig.isLimitAdTrackingEnabled = isLimitAdTrackingEnabled
    }

    override fun setOnServiceIdChangeListener(serviceIdChangeListener: ((String) -> Unit)?) {
        LiTVConfig.serviceIdChangeListener = serviceIdChangeListener
    }

    /**
     * Held only here; unlike the device id and project number, it is not added to the global
     * parameters.
     */
    override fun updatePuid(puid: String) {
        LiTVConfig.puid = puid
        Log.c(TAG, " updatePuid = $puid")
    }

    override fun getPuid(): String {
        return puid
    }

    override fun setBookmarkAmount(bookmarkAmount: Int) {
        Log.e(TAG, "setBookmarkAmount : $bookmarkAmount")
        LiTVConfig.bookmarkAmount = bookmarkAmount
    }

    override fun getBookmarkAmount(): Int {
        return bookmarkAmount
    }

    override fun getImaSdkVolume(): Float {
        return configImaSdkVolume
    }

    /**
     * Negative values are ignored, e.g. -1 keeps the previous volume; there is no upper bound
     * check.
     */
    override fun setImaSdkVolume(configImaSdkVolume: Float) {
        if (configImaSdkVolume < 0) {
            return
        }
        Log.c(TAG, "setImaSdkVolume($configImaSdkVolume)")
        LiTVConfig.configImaSdkVolume = configImaSdkVolume
    }

    /**
     * Runs two requests in order: the bootstrap request, then the config request for the chosen
     * service list. Only the config step is inside try, so bootstrap failures propagate while
     * config failures return null and leave the cache as it was.
     */
    suspend fun getConfigNoAuth(dispatcher: CoroutineDispatcher): ConfigNoAuthDTO?{
        // getBootstrapConfig
        val bootstrapConfig =
                if (deviceId.isNullOrEmpty()) {
                    ApiFactory.createApi(GetBootstrapApi::class.java, dispatcher).execute(getCmpURL(), UUID.randomUUID().toString(), SWVER)
                } else {
                    ApiFactory.createApi(GetBootstrapApi::class.java, dispatcher).execute(getCmpURL(), deviceId, "", SWVER)
                }

        // This local value shadows the field; this.deviceId below refers to the stored id.
        val deviceId: String = bootstrapConfig.deviceId ?: ""
        Log.c(TAG, "[init flow] bootstrapConfig.deviceId = $deviceId, prefDeviceId = ${this.deviceId}")
        // A bootstrap id is adopted only when no id is stored, e.g. stored "" with bootstrap "X"
        // gives "X", while a stored "Y" stays "Y".
        if ((this.deviceId.isNullOrEmpty()) && deviceId.isNotEmpty()) {
            Log.c(TAG, "update")
            this.deviceId = deviceId
        }

        Log.e(TAG, "[init flow] updateMacAddressFlow , macAddress = ${this.deviceId}, serviceId = $serviceId")
        initJsonRpcGlobalParam(this.deviceId)
        // Set after initJsonRpcGlobalParam; the listener is invoked on every fetch even when the
        // value has not changed.
        serviceId = bootstrapConfig.serviceId ?: "P"
        serviceIdChangeListener?.invoke(serviceId)

        return try {
            // Picks a random config-service URL; an empty list throws IndexOutOfBoundsException,
            // which the catch turns into null.
            val configService = bootstrapConfig.configService.shuffled()[0]
            // A null bootstrap service id compares as not equal, so it selects the production name
            // list.
            val configNoAuth = if (bootstrapConfig.serviceId.equals("S", true)) {
                ApiFactory.createApi(GetConfigNoAuthApi::class.java, dispatcher).execute(configService, this.deviceId, SWVER, STAGING_SERVICE_NAME_LIST)
            } else {
                ApiFactory.createApi(GetConfigNoAuthApi::class.java, dispatcher).execute(configService, this.deviceId, SWVER, PRODUCTION_SERVICE_NAME_LIST)
            }
            Log.e(TAG, "getConfigNoAuthFlow2 configURL $configService")
            // isp and the cache are updated only after a successful config response.
            isp = configNoAuth.isp
            memoryCacheUtils.setCachedValue(configNoAuth)
            configNoAuth
        } catch (e: Exception) {
            Log.c(TAG, "getConfigNoAuth exception ${e.message}")

            null
        }
    }

    /**
     * Must run before the first getConfigNoAuth for the bootstrap request to carry this id; the
     * global parameters are not updated until the next fetch.
     */
    override fun setPrefDeviceIdBeforeGetConfigNoAuthFlow2(deviceId: String) {
        LiTVConfig.deviceId = deviceId
    }

    override fun getDefaultHeadendId(): String {
        return "TW00100"
    }

    @Throws(ApiException::class)
    override suspend fun getFinoURL(): String {
        val configNoAuth: ConfigNoAuthDTO = reGetConfig() ?: throw ApiException(serviceURLException(SERVICE_FINO))
        return getURLsBySequence(configNoAuth.fino)
    }

    @Throws(ApiException::class)
    override suspend fun getContentFilterURL(): String {
        val configNoAuth: ConfigNoAuthDTO = reGetConfig() ?: throw ApiException(serviceURLException(SERVICE_FILTER))
        Log.e(TAG, " getContentFilterURL = " + configNoAuth.contentFilter)
        return getURLsBySequence(configNoAuth.contentFilter)
    }

    override fun isLimitAdTrackingEnabled(): Boolean {
        return isLimitAdTrackingEnabled
    }

    override fun getGoogleAdId(): String {
        return googleAdId
    }

    override fun getIsp(): String {
        return isp ?: ""
    }

    override fun getProjectNum(): String {
        return projectNum
    }

    override fun setReplaceDeviceType(deviceType: String) {
    }

    override fun setUserAgent(userAgent: String) {
        LiTVConfig.userAgent = userAgent
        Log.i(TAG, "setUserAgent $userAgent")
    }

    override fun getUserAgent(): String {
        return userAgent
    }

    override suspend fun getOfiiiCdiUrl(): String {
        return ""
    }

    override fun setEnvByBuild(build: ILiTVConfig.EnvByBuild?) {
    }

    override fun getAcgClientConfig(): TytAcgClientConfigDTO? {
        return null
    }

    /**
     * Case-insensitive, so "s" also counts as staging.
     */
    override fun isStaging(): Boolean {
        if (serviceId.equals("S", true)) {
            return true
        }

        return false
    }

    @VisibleForTesting
    internal fun setConfigNoAuthDTOForUnitTest(configNoAuthDTO: ConfigNoAuthDTO) {
        this.memoryCacheUtils.setCachedValue(configNoAuthDTO)
    }


    /**
     * Every missing-URL error uses code 5026 and names the service in its message.
     */
    private fun serviceURLException(serviceName: String): LiTVError {
        return LiTVError(5026, "serviceName = $serviceName, url not found")
    }

    /**
     * Checks the cache without fetching.
     */
    override fun hasCacheConfig(): Boolean {
        return memoryCacheUtils.getCachedValue() != null
    }

    fun getCacheConfig(): ConfigNoAuthDTO? {
        return memoryCacheUtils.getCachedValue()
    }

    /**
     * Not suspend, so it cannot fetch; it throws whenever the cache is empty, even if a fetch
     * would succeed.
     */
    @Throws(ApiException::class)
    override fun getLiTVWebHomeURL(): String {
        val configNoAuth: ConfigNoAuthDTO = memoryCacheUtils.getCachedValue() ?: throw ApiException(serviceURLException(
                WEB_HOMEPAGE))

        Log.e(TAG, " accountService = " + configNoAuth.accountService)
        return getURLsBySequence(configNoAuth.litvpcHome)
    }

    /**
     * The first call fetches from the URL returned by getFinoURL and keeps the result; later calls
     * return the kept object without a network request until setWatchNextDefaultPicsObjDTO
     * replaces it.
     */
    override suspend fun getWatchNextDefaultPicsObjDTO(): WatchNextDefaultPicsDTO {
        if (watchNextDefaultPicsObjDTO != null) {
            return watchNextDefaultPicsObjDTO!!
        }
        watchNextDefaultPicsObjDTO = ApiFactory.createApi(ApiRequest::class.java, Dispatchers.IO, false).execute(getFinoURL()) as WatchNextDefaultPicsDTO
        return watchNextDefaultPicsObjDTO!!
    }

    override fun setWatchNextDefaultPicsObjDTO(watchNextDefaultPicsObjDTO: WatchNextDefaultPicsDTO) {
        Log.e(TAG, "watchNextDefaultPicsObjDTO.vod = ${watchNextDefaultPicsObjDTO.vod}")
        Log.e(TAG, "watchNextDefaultPicsObjDTO.channel = ${watchNextDefaultPicsObjDTO.channel}")
        LiTVConfig.watchNextDefaultPicsObjDTO = watchNextDefaultPicsObjDTO
    }

    private var watchNextDefaultPicsObjDTO: WatchNextDefaultPicsDTO? = null

    private var puid: String = ""
    private var googleAdId: String = ""
    private var isLimitAdTrackingEnabled: Boolean = false
    private var projectNum: String = ""

    /**
     * Starts as "", which getAdLogServiceURL treats the same as null.
     */
    private var localAdLogServiceURL: String? = ""
}
