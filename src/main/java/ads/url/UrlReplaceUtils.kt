/*
 * Builds the full tracking-URL rewriter. create reads app, carrier, user agent, device and network
 * data from the Context and pushes each value through the same TrackingListener callbacks a caller
 * would use. Each callback stores the value locally (onClick does not) and forwards it to a
 * CompositeTrackingListener, which init gives a UrlReplaceSubject. rewriteUrl runs five nested
 * replacement passes and then hands the result to that manager for a second round. Tokens whose
 * value is empty are left in place by replaceIfPresent, so they are still present in the URL the
 * manager receives.
 */
package ads.url

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.normedex.lib.utils.Log
import java.net.URLEncoder

/**
 * 該實體實作 TrackingListener，回傳替換後的 URL
 * */
class UrlReplaceUtils private constructor() : TrackingListener {

    // TRACKING 常數，提供字串替換與宏參數替換使用
    private var countries = "" // COUNTRIES_FOR_CONTENT_BUY
    private var genres = ""  // GENRE_FOR_CONTENT_BUY
    private var actors = ""  // ACTORS_LIST_FOR_CONTENT_BUY
    private var directors = "" // DIRECTORS_LIST_FOR_CONTENT_BUY
    private var contentId = ""
    private var assetId = ""
    private var cdnCode = ""
    private var deviceId = "" // DEVICE_ID_FOR_TRACKING
    private var packageName = "" // PackageName
    private var puid = ""
    private var limitAdTracking = false
    private var advertisingId = "" // advertisingId
    private var ipAddress = ""
    private var userAgent = ""
    private var networkConnectTypeName = ""
    private var carrierName = ""
    private var age = ""
    private var gender = ""
    /**
     * Filled by onSeek. create passes the manufacturer, brand and model string there, so [dn] and
     * [DN] receive that text.
     */
    private var ucFunnelDn = ""

    private val marketUrlPrefix = "market://details?id="  // 使用下列PARAM的包名做前綴
    /**
     * Receives every forwarded callback and does the final rewriteUrl step. The only listener
     * added to it here is the UrlReplaceSubject from init.
     */
    private val manager = CompositeTrackingListener() // 客製化 TrackingListener 實例

    companion object UtilsFactory {
        // [ipaddress] 會出現的地方
        private val ipParamPatterns = arrayOf("&br_ip=[ipaddress]", "br_ip=[ipaddress]&")

        // Each data source sits in its own try, so a failure such as a missing system service
        // leaves only that value at its default while the rest are still set. The UID2 token is
        // read from Uid2TokenHolder first and passed to onClick, which only forwards it to the
        // manager.
        @Suppress("DEPRECATION")
        /**
         * Instance creation
         * */
        fun create(context: Context, advertisingId: String, limitAdTracking: Boolean, puid: String, deviceId: String, detectIp: String = ""
        ): UrlReplaceUtils {
            val utils = UrlReplaceUtils()

            with(utils) {
                onClick(Uid2TokenHolder.INSTANCE.getUid2AdToken())
                try {
                    // Package name and detectIp share one try, so an exception here also skips
                    // setIpAddress. detectIp defaults to an empty string, which leaves the IP
                    // tokens unreplaced.
                    val packageName = context.packageName
                    Log.e("AdUrlsReplaceUtils", " create instance, packageName = $packageName")
                    onFullscreen(packageName)
                    Log.e("AdUrlsReplaceUtils", " create instance, detectIp = $detectIp")
                    setIpAddress(detectIp)
                }catch (e:Exception) { }

                try {
                    // The cast is done inside let, so a null or different service throws, the
                    // exception is swallowed, and carrierName stays empty.
                    val carrierName = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE).let { it as TelephonyManager }.networkOperatorName
                    Log.e("AdUrlsReplaceUtils", " create instance, carrierName(networkOperatorName) = $carrierName")
                    onSkip(carrierName)
                }catch (e:Exception) { }

                try {
                    onResume(puid)
                    onEvent(advertisingId, limitAdTracking)
                }catch (e:Exception) { }

                onStart(deviceId)

                // userAgent
                try {
                    // Falls back to a WebView's own agent string and then to an empty string. An
                    // empty agent leaves the user agent tokens in the URL.
                    val userAgent = WebSettings.getDefaultUserAgent(context)
                        ?: WebView(context).settings.userAgentString ?: ""
                    Log.e("AdUrlsReplaceUtils", " user agent = $userAgent")
                    setUserAgent(userAgent)
                }catch (e:Exception) { }

                // deviceModel
                try {
                    // A null or empty manufacturer is replaced by a fixed fallback string before
                    // the three parts are joined with commas. onSeek here stores the result in
                    // ucFunnelDn.
                    val mfr = Build.MANUFACTURER.let { if (it.isNullOrEmpty()) "litv" else it }
                    onSeek(("$mfr,${Build.BRAND},${Build.MODEL}"))
                }catch (e:Exception) { }

                // networkConnectType
                try {
                    val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // A null active network gives null capabilities, so all three flags become
                    // false.
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    val hasWifi = networkCapabilities?.hasTransport(
                        NetworkCapabilities.TRANSPORT_WIFI
                    ) ?: false
                    val hasEthernet = networkCapabilities?.hasTransport(
                        NetworkCapabilities.TRANSPORT_ETHERNET
                    ) ?: false
                    val hasCell = networkCapabilities?.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    ) ?: false
                    // Ethernet wins over cellular, and cellular wins over the WIFI default.
                    // Cellular plus ethernet ends as ETHERNET, cellular alone as MOBILE, and no
                    // network at all as WIFI. Each onQuartile call is forwarded, so the manager
                    // sees both values in the ethernet case.
                    when {
                        hasCell -> onQuartile("MOBILE")
                        else -> onQuartile("WIFI")
                    }
                    if (hasEthernet) {
                        onQuartile("ETHERNET")
                    }
                    Log.e("AdUrlsReplaceUtils", " networkConnectTypeName = $networkConnectTypeName")
                } catch (e: Exception) {
                    Log.c("AdUrlsReplaceUtils", " connectivityManager Exception : ${e.message}")
                }

            }

            return utils
        }
    }

    /**
     * Matches percent-encoded tokens and fills each with the UTF-8 URL-encoded field. An empty
     * field leaves its token in place, and an exception skips only that one token.
     */
    private fun replaceUserTargeting(url: String): String {
        var tmpUrl = url
        try {
            val encodedGenre = URLEncoder.encode(genres, "UTF-8")
            tmpUrl = replaceIfPresent("%5Bgenres%5D", tmpUrl, "encoded_genre_for_content_buy", encodedGenre)
        } catch (ex: Exception) {
            // ignore
        }
        // Encode single liner for country
        try {
            val encodedCountries = URLEncoder.encode(countries, "UTF-8")
            tmpUrl = replaceIfPresent("%5Bcountries%5D", tmpUrl, "encoded_country_for_content_buy", encodedCountries)
        } catch (ex: Exception) {
            // ignore
        }
        // Encode single liner for age
        try {
            val encodedAge = URLEncoder.encode(age, "UTF-8")
            tmpUrl = replaceIfPresent("%5Bage%5D", tmpUrl, "encoded_age_for_content_buy", encodedAge)
        } catch (ex: Exception) {
            // ignore
        }
        // Encode single liner for gender
        try {
            val encodedGender = URLEncoder.encode(gender, "UTF-8")
            tmpUrl = replaceIfPresent("%5Bgender%5D", tmpUrl, "encoded_gender_for_content_buy", encodedGender)
        } catch (ex: Exception) {
            // ignore
        }
        return tmpUrl
    }

    private fun replaceContentIds(url: String): String {
        var tmpUrl = url
        // CONTENT_ID, ASSET_ID, CDN_CODE
        tmpUrl = replaceIfPresent("[CONTENT_ID]", tmpUrl, "content_id", contentId)
        tmpUrl = replaceIfPresent("[ASSET_ID]", tmpUrl, "asset_id", assetId)
        tmpUrl = replaceIfPresent("[CDN_CODE]", tmpUrl, "cdn_code", cdnCode)
        return tmpUrl
    }

    /**
     * Matching is case-sensitive and replaces every occurrence. A null or empty value leaves the
     * URL untouched and logs instead. For example, [AID] with both puid and advertisingId empty
     * stays as it is for the manager's pass.
     */
    private fun replaceIfPresent(
        token: String, url: String, tokenName: String, value: String?): String {
        var tmpUrl = url
        if (url.contains(token)) {
            if (value.isNullOrEmpty()) {
                Log.c( "AdUrlsReplaceUtils", " replace $token error, $tokenName = <$value>")
                return tmpUrl
            }
            Log.b("AdUrlsReplaceUtils", " replace $token to ( $tokenName = $value )")
            tmpUrl = tmpUrl.replace(token, value)
        }
        return tmpUrl
    }

    private fun replaceDeviceAndCarrier(url: String): String {
        var tmpUrl = url
        // One clock read is shared by [CACHEBUSTING] and [timestamp], so they get the same value.
        // [CACHE_BREAKER] in replaceAppAndDevice reads the clock separately. The market link is
        // the prefix plus the name and is never empty, so [appurl] is replaced even before
        // onFullscreen runs, giving just the prefix.
        val currentTimeMillis = System.currentTimeMillis().toString()
        // [CACHEBUSTING], [timestamp]
        tmpUrl = replaceIfPresent("[CACHEBUSTING]", tmpUrl, "current_time", currentTimeMillis)
        tmpUrl = replaceIfPresent("[timestamp]", tmpUrl, "current_time", currentTimeMillis)
        // [ipaddress]
        tmpUrl = replaceIfPresent("[ipaddress]", tmpUrl, "ip_address", ipAddress)
        // [cellcarrier]
        tmpUrl = replaceIfPresent("[cellcarrier]", tmpUrl, "carrier_name", carrierName)
        // [osversion]
        tmpUrl = replaceIfPresent("[osversion]", tmpUrl, "Build.VERSION.RELEASE", Build.VERSION.RELEASE)
        // [sdk_version_string]
        tmpUrl = replaceIfPresent("[sdk_version_string]", tmpUrl, "Build.VERSION.RELEASE", Build.VERSION.RELEASE)
        // [useragent]
        tmpUrl = replaceIfPresent("[useragent]", tmpUrl, "user_agent", URLEncoder.encode(userAgent, "UTF-8"))
        // [networkconnectiontype]
        tmpUrl = replaceIfPresent("[networkconnectiontype]", tmpUrl, "network_connect_type_name", networkConnectTypeName)
        // [appurl]
        tmpUrl = replaceIfPresent("[appurl]", tmpUrl, "googlePlayStoreURL", marketUrlPrefix + packageName)
        // [unhashedGoogleAdID] puid, google_aaid
        if (advertisingId.isEmpty()) {
            // Uses the same fallback as [AID]: puid when there is no advertising id, which
            // includes the limited-tracking case because rewriteUrl clears advertisingId first.
            tmpUrl = replaceIfPresent("[unhashedGoogleAdID]", tmpUrl, "puid", puid)
        } else {
            tmpUrl = replaceIfPresent("[unhashedGoogleAdID]", tmpUrl, "google_aaid", advertisingId)
        }
        // [do_not_track_flag] limitAdTracking
        tmpUrl = replaceIfPresent("[do_not_track_flag]", tmpUrl, "isUserLimitAdTrack", limitAdTracking.toString())
        // [appbundle] packageName
        tmpUrl = replaceIfPresent("[appbundle]", tmpUrl, "app_package_name", packageName)

        return tmpUrl
    }

    /**
     * Runs first in rewriteUrl. Because matching is case-sensitive, [USERAGENT] here and
     * [useragent] in replaceDeviceAndCarrier are separate tokens. [APP_STOREURL] always gets a
     * value and is just the prefix before onFullscreen has run.
     */
    private fun replaceAppAndDevice(url: String): String {
        var tmpUrl = url
        // [LMT]
        tmpUrl = replaceIfPresent("[LMT]", tmpUrl, "limit_track", if (limitAdTracking) "1" else "0")
        // [AID] google_aaid, puid
        if (advertisingId.isEmpty()) {
            // [AID] takes puid when advertisingId is empty: limited tracking on with puid "p1"
            // gives [AID] -> p1.
            tmpUrl = replaceIfPresent("[AID]", tmpUrl, "puid", puid)
        } else {
            tmpUrl = replaceIfPresent("[AID]", tmpUrl, "google_aaid", advertisingId)
        }
        // [DEVICEID] device_id
        tmpUrl = replaceIfPresent("[DEVICEID]", tmpUrl, "device_id", deviceId)
        // [CACHE_BREAKER] current_time
        tmpUrl = replaceIfPresent("[CACHE_BREAKER]", tmpUrl, "current_time", System.currentTimeMillis().toString())
        // [USERAGENT] user_agent
        tmpUrl = replaceIfPresent("[USERAGENT]", tmpUrl, "user_agent", URLEncoder.encode(userAgent, "UTF-8"))
        // [APP_STOREURL] token 使用 marketUrlPrefix 與 packageName 組合
        tmpUrl = replaceIfPresent("[APP_STOREURL]", tmpUrl, "google_play_store_link", marketUrlPrefix + packageName)
        // [APPNAME] packageName
        tmpUrl = replaceIfPresent("[APPNAME]", tmpUrl, "package_name", packageName)
        // [APP_BUNDLE] packageName
        tmpUrl = replaceIfPresent("[APP_BUNDLE]", tmpUrl, "package_name", packageName)
        // [IPADDRESS] ipAdress
        tmpUrl = replaceIfPresent("[IPADDRESS]", tmpUrl, "ip_address", ipAddress)

        return tmpUrl
    }

    private fun replaceDnFunnel(url: String): String {
        var tmpUrl = url
        // Both spellings are listed because replaceIfPresent matches case-sensitively.
        tmpUrl = replaceIfPresent("[dn]", tmpUrl, "uc_funnel_dn_replacement", ucFunnelDn)
        tmpUrl = replaceIfPresent("[DN]", tmpUrl, "uc_funnel_dn_replacement", ucFunnelDn)
        return tmpUrl
    }

    /**
     * Each override below stores its value where a field exists and forwards the call to manager,
     * so the listeners added there see the same calls.
     */
    override fun onStart(deviceId: String) {
        this.deviceId = deviceId
        manager.onStart(deviceId)
    }

    override fun onEvent(advertisingId: String, limitAdTracking: Boolean) {
        this.limitAdTracking = limitAdTracking
        this.advertisingId = advertisingId
        manager.onEvent(advertisingId, limitAdTracking)
    }

    override fun onPause(genres: String) {
        this.genres = genres
        Log.e("AdUrlsReplaceUtils", "setGenreForContentBuy $genres")
        manager.onPause(genres)
    }

    override fun onResume(puid: String) {
        this.puid = puid
        manager.onResume(puid)
    }

    override fun onComplete(cdnCode: String) {
        this.cdnCode = cdnCode
        manager.onComplete(cdnCode)
    }

    override fun onError(directors: String) {
        this.directors = directors
        Log.e("AdUrlsReplaceUtils", "setDirectorsForContentBuy $directors")
        manager.onError(directors)
    }

    override fun onMute(actors: String) {
        this.actors = actors
        Log.e("AdUrlsReplaceUtils", "setActorsForContentBuy $actors")
        manager.onMute(actors)
    }

    override fun onUnmute(assetId: String) {
        this.assetId = assetId
        manager.onUnmute(assetId)
    }

    override fun onFullscreen(packageName: String) {
        this.packageName = packageName
        manager.onFullscreen(packageName)
    }

    /**
     * UrlReplaceSubject's onSeek records the same argument as its device model, while here it is
     * stored as ucFunnelDn.
     */
    override fun onSeek(ucFunnelDn: String) {
        this.ucFunnelDn = ucFunnelDn
        manager.onSeek(ucFunnelDn)
    }

    override fun onBuffer(countries: String) {
        this.countries = countries
        Log.e("AdUrlsReplaceUtils", "setCountriesGroupForContentBuy $countries")
        manager.onBuffer(countries)
    }

    override fun onQuartile(networkConnectTypeName: String) {
        this.networkConnectTypeName = networkConnectTypeName
        manager.onQuartile(networkConnectTypeName)
    }

    override fun rewriteUrl(originalURL: String): String {
        // An empty input returns an empty string at once and never reaches the manager.
        if (originalURL.isEmpty()) return ""
        // replace google aaid to puid if LMT
        if (limitAdTracking) {
            // Clearing the field is permanent, so every later call also uses puid for the ad id
            // tokens. The manager's copy of advertisingId is not changed here.
            advertisingId = ""
        }

        Log.e("AdUrlsReplaceUtils", "originalURL = $originalURL")
        // Replace Functions
        val tmpUrl = replaceDeviceAndCarrier(replaceContentIds(replaceUserTargeting(replaceDnFunnel(replaceAppAndDevice(originalURL)))))
        // TrackingListener Chain
        val manipulatedURL = manager.rewriteUrl(tmpUrl)
        Log.i("AdUrlsReplaceUtils", "replaced url = $manipulatedURL")
        return manipulatedURL
    }

    override fun onSkip(carrierName: String) {
        this.carrierName = carrierName
        manager.onSkip(carrierName)
    }

    /**
     * The token is not stored locally; only the manager's listeners keep it, and that is how
     * UrlReplaceSubject gets its UID2 value.
     */
    override fun onClick(token: String) {
        manager.onClick(token)
    }

    override fun onImpression(contentId: String) {
        this.contentId = contentId
        manager.onImpression(contentId)
    }

    override fun setUserAgent(userAgent: String) {
        this.userAgent = userAgent
        manager.setUserAgent(userAgent)
    }

    /**
     * Stores the address used for [ipaddress] and [IPADDRESS] and forwards it through the
     * manager's onSkip callback.
     */
    fun setIpAddress(ipAddress : String) {
        this.ipAddress = ipAddress
        manager.onSkip(ipAddress)
    }

    /**
     * Runs during the private constructor, after manager is initialised, so the UrlReplaceSubject
     * is in place before create sends its first callback.
     */
    init {
        manager.addListener(UrlReplaceSubject()) // 加入子類的實作類
    }
}
