/*
 * Holds the app's process-wide settings as one singleton behind ILiTVConfig: device identity, ad
 * and playback settings, and service endpoint URLs. Endpoint getters go through fetchConfigNoAuth,
 * which reads configCache and, on a miss, runs executeGetConfigApi to fetch the no-auth config
 * from the next urlPool entry and cache it. Each getter then takes the next URL from that DTO's
 * list via nextUrlFrom, which rotates the list in place, so repeated calls spread over the listed
 * hosts. A successful fetch also sets ISP, project number, device id and service id, fills
 * JsonRpcGlobalParam and invokes the registered listeners. The request sends deviceId and
 * platformType, so their setters shape the fetch only when called before it.
 */
package app.config

import android.os.Build
import app.normedex.MemoryCache
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.JsonRpcGlobalParam
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.config.obj.TytAcgClientConfigDTO
import com.tyt.lib.api.config.obj.TytConfigNoAuthDTO
import coroutine.CoroutineDispatchers
import app.api.factory.ApiFactory
import tyt.TytConfigNoAuthApi
import app.api.watchnext.ApiRequest
import app.api.watchnext.WatchNextDefaultPicsDTO

@Suppress("unused", "SpellCheckingInspection", "RedundantSuspendModifier")
object TytConfig : ILiTVConfig {
    private var platformType: String = "android-tv"
    private var deviceId: String = ""
    private var puid: String = ""
    private var googleAdId: String = ""
    private var limitAdTrackingEnabled: Boolean = false
    private var projectNum: String = ""
    /**
     * Stays -1 until setBookmarkAmount runs; the setter stores any value without checking it.
     */
    private var bookmarkAmount: Int = -1
    /**
     * Default ad volume, kept unless setImaSdkVolume gets a value of zero or more.
     */
    private var imaSdkVolume: Float = 0.78f
    /**
     * A null cached value is what makes fetchConfigNoAuth call the config API again.
     */
    private val configCache: MemoryCache<TytConfigNoAuthDTO?> = MemoryCache()
    /**
     * Replaced by the fetched serviceId, or "P" when the response has none; isStaging reads it.
     */
    private var serviceId: String = "P"
    private var watchNextPicsDTO: WatchNextDefaultPicsDTO? = null
    private var deviceIdListener: ((String) -> Unit)? = null
    private var serviceIdListener: ((String) -> Unit)? = null
    private var isp: String = ""
    private var userAgent: String = ""
    /**
     * Config endpoints rotated by nextUrl; with one entry, every fetch goes to that same URL.
     */
    private val urlPool = object : ArrayList<String>() {
        init {
            add("https://api.streaming.example/cdi/v3/rpc")
        }
    }
    /**
     * Fallback for getAdLogServiceURL, used only when no config can be obtained.
     */
    private var lastAdLogServiceUrl: String = ""
    /**
     * When non-empty, getDeviceType returns this instead of the device type from the config.
     */
    private var replaceDeviceType: String = ""

    // Round-robin: takes the first URL and moves it to the end of the pool.
    @Synchronized
    private fun nextUrl(): String {
        val url = urlPool.removeAt(0)
        urlPool.add(url)
        return url
    }

    // Round-robin over a service URL list; empty string when there is none. Synchronized: the
    // pages' loads ask for URLs from several IO threads at once.
    @Synchronized
    private fun nextUrlFrom(serviceList: ArrayList<String>?): String {
        if (serviceList.isNullOrEmpty()) return ""
        // The rotation changes the cached DTO's own list, so the position persists between calls:
        // [A, B, C] returns A and leaves [B, C, A].
        val url = serviceList.removeAt(0)
        serviceList.add(url)
        return url
    }

    /**
     * Called only after a successful config fetch, with the device id from the response.
     */
    private fun initGlobalParams(deviceId: String) {
        val model = getModel()
        Log.e("TytConfig", " initJsonRpcGlobalParam, mac = $deviceId, model = $model")

        // The map is overwritten even when deviceId is empty, so the three device id keys can end
        // up empty while the stored deviceId keeps its earlier value.
        JsonRpcGlobalParam.hashMap["version"] = "3.0"
        JsonRpcGlobalParam.hashMap["ModelInfo"] = model
        JsonRpcGlobalParam.hashMap["device_id"] = deviceId
        JsonRpcGlobalParam.hashMap["DeviceId"] = deviceId
        JsonRpcGlobalParam.hashMap["deviceId"] = deviceId

        // Only a non-empty id replaces the stored deviceId and notifies the listener.
        if (deviceId.isNotEmpty()) {
            Log.b("TytConfig", "[init flow] initJsonRpcGlobalParam deviceId = $deviceId")
            TytConfig.deviceId = deviceId
            deviceIdListener?.invoke(deviceId)
        } else {
            Log.c("TytConfig", "[init flow] update device id is null or empty")
        }
    }

    /**
     * Returns null when the fetch gets no response, because executeGetConfigApi then leaves the
     * cache empty.
     */
    private suspend fun fetchConfigNoAuth(): TytConfigNoAuthDTO? {
        var result = configCache.getCachedValue()
        if (result == null) {
            executeGetConfigApi()
            result = configCache.getCachedValue()
        }
        return result
    }

    /**
     * Builds the error that the endpoint getters wrap in ApiException when no config can be
     * obtained.
     */
    private fun serviceNotFoundError(serviceName: String): LiTVError {
        return LiTVError(5026, "serviceName = $serviceName, url not found")
    }

    override fun checkCacheConfigClearTime(): Boolean {
        return configCache.isExpired()
    }

    override fun clearCacheConfig() {
        configCache.clear()
    }

    override suspend fun executeGetConfigApi(): Boolean {
        val cachedValue = configCache.getCachedValue()
        // On a cache hit this refreshes only isp and makes no network call.
        if (cachedValue != null) {
            Log.b("TytConfig", "[init flow] cache config exist , executeGetConfigApi return true")
            isp = cachedValue.isp
            return true
        }
        val api = ApiFactory.createApi(TytConfigNoAuthApi::class.java, CoroutineDispatchers.io())
        // Each network fetch advances urlPool, so a retry uses the next endpoint.
        val cmpURL = nextUrl()
        Log.e("TytConfig", "[init flow] cmpURL = $cmpURL")
        val result = api.getConfigNoAuth(
            url = cmpURL,
            deviceId = deviceId,
            platformType = platformType,
            modelInfo = getModel()
        )

        // A null response returns false and leaves the cache empty, so the next lookup tries
        // again.
        result?.let {
            val tytDeviceId = it.deviceId.orEmpty()
            val tytProjectNum = it.projectNum.orEmpty()
            projectNum = tytProjectNum

            Log.b(
                "TytConfig",
                "[init flow] tyt deviceId = $tytDeviceId, platformType = $platformType, " +
                        "projectNum = $tytProjectNum, tytGetConfigNoAuthDTO epgSqlite = ${it.epgSqlite}"
            )

            isp = it.isp
            initGlobalParams(tytDeviceId)

            serviceId = it.serviceId ?: "P"
            // Fires on every successful fetch, even when the service id has not changed.
            serviceIdListener?.invoke(serviceId)

            Log.b("TytConfig", "[init flow] tyt serviceId = $serviceId")

            // The cache is written last, so readers see the new config only after the fields above
            // are set.
            configCache.setCachedValue(it)
            return true
        }
        return false
    }

    override suspend fun getAccountServiceURL(): String {
        return "https://proxy02.svc.tvservice.example/cdi/v2/rpc"
    }

    override fun getAcgClientConfig(): TytAcgClientConfigDTO? {
        return configCache.getCachedValue()?.clientConfig
    }

    override suspend fun getAcsGoURL(): String {
        // Throws ApiException when no config can be obtained, and returns "" when the config has
        // no ACS-GO URLs.
        val config = fetchConfigNoAuth() ?: throw ApiException(serviceNotFoundError("ACS-GO"))
        Log.e("TytConfig", " getContentFilterURL = ${config.acsGoService}")
        return nextUrlFrom(config.acsGoService)
    }

    override suspend fun getAcsURL(): String {
        return ""
    }

    override suspend fun getAdLogServiceURL(): String {
        // Unlike the other getters, this falls back to the last stored URL and throws only when
        // that is empty too; a config with an empty yahooService list still returns "".
        val config = fetchConfigNoAuth()
        if (config == null) {
            if (lastAdLogServiceUrl.isEmpty()) {
                throw ApiException(serviceNotFoundError("YahooService"))
            }
            return lastAdLogServiceUrl
        }
        return nextUrlFrom(config.yahooService)
    }

    override suspend fun getAdService2URL(): String {
        // Throws ApiException when no config can be obtained, and returns "" for an empty list.
        val config = fetchConfigNoAuth() ?: throw ApiException(serviceNotFoundError("AdService2"))
        return nextUrlFrom(config.adService2)
    }

    override suspend fun getAdServiceURL(): String {
        val config = fetchConfigNoAuth() ?: throw ApiException(serviceNotFoundError("AdService"))
        return nextUrlFrom(config.adService)
    }

    override fun getBookmarkAmount(): Int {
        return bookmarkAmount
    }

    override suspend fun getCCCServiceURL(): String {
        val config = fetchConfigNoAuth() ?: throw ApiException(serviceNotFoundError("CCCService"))
        return nextUrlFrom(config.cccService)
    }

    override suspend fun getClientVarURL(): String {
        return ""
    }

    override suspend fun getContentFilterURL(): String {
        val config = fetchConfigNoAuth() ?: throw ApiException(serviceNotFoundError("content_filter"))
        Log.e("TytConfig", " getContentFilterURL = ${config.contentFilter}")
        return nextUrlFrom(config.contentFilter)
    }

    override fun getDefaultHeadendId(): String {
        return "TW00106"
    }

    override fun getDetectedIp(): String? {
        // Returns "" when nothing is cached, but can return null when the cached DTO has no
        // detected IP.
        val cachedValue = configCache.getCachedValue() ?: return ""
        return cachedValue.detectedIp
    }

    override fun getDeviceId(): String {
        return deviceId
    }

    override fun getDeviceType(): String {
        // Precedence: replaceDeviceType, then the config's deviceType, then "tv".
        val configValue = configCache.getCachedValue()
        return if (replaceDeviceType.isNotEmpty()) {
            replaceDeviceType
        } else configValue?.deviceType ?: "tv"
    }

    override suspend fun getFinoURL(): String {
        val config = fetchConfigNoAuth() ?: throw ApiException(serviceNotFoundError("fino"))
        Log.e("TytConfig", " SERVICE_FINO = ${config.fino}")
        return nextUrlFrom(config.fino)
    }

    override suspend fun getGcmURL(): String {
        // An empty CDI URL list gives ""; a missing config throws the ApiException from
        // getOfiiiCdiUrl.
        val cdiUrl = TytConfig.getOfiiiCdiUrl()
        return if (cdiUrl.isNotEmpty()) "${cdiUrl}gcm/push_message_token" else ""
    }

    override fun getGoogleAdId(): String {
        return googleAdId
    }

    override fun getImaSdkVolume(): Float {
        return imaSdkVolume
    }

    override fun getIsp(): String {
        return isp
    }

    override fun getLiTVWebHomeURL(): String {
        return "https://www.tvservice.example/"
    }

    override suspend fun getLoadServiceURL(): String {
        val config = fetchConfigNoAuth() ?: throw ApiException(serviceNotFoundError("LoadService"))
        return nextUrlFrom(config.loadService)
    }

    override fun getModel(): String {
        // Four Build fields joined by '|'; the same string goes out as ModelInfo in the global
        // params and in the config request.
        return "${Build.BRAND}|${Build.MODEL}|${Build.DEVICE}|${Build.HARDWARE}"
    }

    override suspend fun getOfiiiCdiUrl(): String {
        val config = fetchConfigNoAuth() ?: throw ApiException(serviceNotFoundError("ofiii_cdi"))
        Log.e("TytConfig", " SERVICE_FINO = ${config.ofiiiCdi}")
        return nextUrlFrom(config.ofiiiCdi)
    }

    /**
     * Null or empty paths give "", paths starting with "http" come back unchanged, and without a
     * cached config the bare path is returned.
     */
    override fun getPicsURL(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        if (path.startsWith("http")) return path

        val cachedValue = configCache.getCachedValue() ?: return path
        return "${nextUrlFrom(cachedValue.pics)}$path"
    }

    override fun getProjectNum(): String {
        return projectNum
    }

    override fun getPuid(): String {
        return puid
    }

    override suspend fun getPuidServiceURL(): String {
        val config = fetchConfigNoAuth() ?: throw ApiException(serviceNotFoundError("puid"))
        return nextUrlFrom(config.puid)
    }

    override fun getServiceId(): String {
        return serviceId
    }

    override suspend fun getSqliteTvURL(): String {
        var cachedValue = configCache.getCachedValue()
        if (cachedValue == null) {
            Log.c("TytConfig", "getSqliteTvURL cache config is null, regetConfig")
            cachedValue = fetchConfigNoAuth()
        }
        Log.c("TytConfig", "getSqliteTvURL epgSqlite url : ${cachedValue?.epgSqlite}")

        // Returns "" rather than throwing when the config or its epgSqlite list is missing.
        val epgSqlite = cachedValue?.epgSqlite ?: return ""
        return nextUrlFrom(epgSqlite)
    }

    override suspend fun getTytServiceURL(): String {
        val tytServicesObjDTO = fetchConfigNoAuth() ?: throw ApiException(serviceNotFoundError("TYTService"))
        return nextUrlFrom(tytServicesObjDTO.tytService)
    }

    override fun getUserAgent(): String {
        return userAgent
    }

    override suspend fun getWatchNextDefaultPicsObjDTO(): WatchNextDefaultPicsDTO? {
        // Memoized after the first non-null response; setWatchNextDefaultPicsObjDTO can fill it
        // ahead of time.
        if (watchNextPicsDTO != null) {
            return watchNextPicsDTO!!
        }
        val createApi = ApiFactory.createApi(ApiRequest::class.java, CoroutineDispatchers.io(), false)
        // Requests the default pics from the next fino URL; a null result is stored as null, so
        // the next call requests again.
        val picsDTO = createApi.execute(getFinoURL()) as WatchNextDefaultPicsDTO?
        watchNextPicsDTO = picsDTO
        return picsDTO
    }

    override fun hasCacheConfig(): Boolean {
        return configCache.getCachedValue() != null
    }

    override fun isLimitAdTrackingEnabled(): Boolean {
        return limitAdTrackingEnabled
    }

    override fun isStaging(): Boolean {
        // Case-insensitive: "S", "s" and "Staging" all count as staging.
        return serviceId.equals("S", true)
                || serviceId.equals("staging", true)
    }

    override fun isUseTyt(): Boolean {
        return true
    }

    override fun setBookmarkAmount(bookmarkAmount: Int) {
        Log.e("TytConfig", "setBookmarkAmount : $bookmarkAmount")
        this.bookmarkAmount = bookmarkAmount
    }

    override fun setDeviceIdUpdateListener(listener: ((String) -> Unit)?) {
        this.deviceIdListener = listener
    }

    override fun setEnvByBuild(envByBuild: ILiTVConfig.EnvByBuild?) {
    }

    override fun setGoogleAdId(googleAdId: String) {
        Log.e("TytConfig", " setGoogleAdId = $googleAdId")
        TytConfig.googleAdId = googleAdId
    }

    override fun setImaSdkVolume(volume: Float) {
        // Negative values are ignored, while zero is accepted.
        if (volume < 0) return
        Log.c("TytConfig", "setImaSdkVolume($volume)")
        imaSdkVolume = volume
    }

    override fun setIsLimitAdTrackingEnabled(isEnabled: Boolean) {
        Log.e("TytConfig", " isLimitAdTrackingEnabled = $isEnabled")
        limitAdTrackingEnabled = isEnabled
    }

    override fun setLastAdLogServiceURLForLocalWelcomePageAdLog(url: String) {
        lastAdLogServiceUrl = url
    }

    override fun setOnServiceIdChangeListener(listener: ((String) -> Unit)?) {
        this.serviceIdListener = listener
    }

    override fun setPlatformType(platformType: ILiTVConfig.PlatformType?) {
        Log.e("TytConfig", "[init flow] setPlatformType($platformType)")
        // A null argument throws NullPointerException. This sets projectNum without writing the
        // project keys that setProjectNum writes to JsonRpcGlobalParam.
        TytConfig.platformType = platformType!!.platformType
        TytConfig.projectNum = platformType.projectNum
    }

    override fun setPrefDeviceIdBeforeGetConfigNoAuthFlow2(deviceId: String) {
        // An empty id keeps the current deviceId.
        if (deviceId.isEmpty()) {
            Log.c(
                "TytConfig",
                "[init flow] setPrefDeviceIdBeforeGetConfigNoAuthFlow2 deviceId = $deviceId is empty , do not thing."
            )
            return
        }
        Log.e(
            "TytConfig",
            "[init flow] setPrefDeviceIdBeforeGetConfigNoAuthFlow2 deviceId = $deviceId "
        )
        // Unlike initGlobalParams, this sets neither the global params nor the listener, so the id
        // only reaches the next config request.
        TytConfig.deviceId = deviceId
    }

    override fun setProjectNum(projectNum: String) {
        TytConfig.projectNum = projectNum
        // The same value is written under two key spellings in the shared request parameters.
        JsonRpcGlobalParam.hashMap["project_num"] = projectNum
        JsonRpcGlobalParam.hashMap["projectNum"] = projectNum
    }

    override fun setReplaceDeviceType(deviceType: String) {
        replaceDeviceType = deviceType
    }

    override fun setUserAgent(userAgent: String) {
        TytConfig.userAgent = userAgent
        Log.i("TytConfig", "setUserAgent $userAgent")
    }

    override fun setWatchNextDefaultPicsObjDTO(picsDto: WatchNextDefaultPicsDTO) {
        Log.e("TytConfig", "watchNextDefaultPicsObjDTO.vod = ${picsDto.vod}")
        Log.e("TytConfig", "watchNextDefaultPicsObjDTO.channel = ${picsDto.channel}")
        // Later calls to getWatchNextDefaultPicsObjDTO return this object without a network
        // request.
        watchNextPicsDTO = picsDto
    }

    override fun updatePuid(puid: String) {
        TytConfig.puid = puid
        Log.c("TytConfig", " updatePuid = $puid")
    }
}
