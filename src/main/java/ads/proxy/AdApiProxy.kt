/*
 * Reports ad events and fetches ad asset URLs through network API clients that ApiFactory creates
 * on Dispatchers.IO. sendAdLog validates a log entry and builds a cdata value. It then posts the
 * entry to the ad log service, and for completed or impression events that carry extra data it
 * also posts a more detailed record to the acs go service. getAdUrlFlow picks one of two URL
 * sources based on ApiConfigHolder.isUseTyt and emits a Success with one randomly chosen asset
 * URL, or an Error. Service URLs and ids are read from ApiConfigHolder on every call.
 */
package ads.proxy

import acsgo.AcsGoApi
import ad.model.AdItem
import adlog.AdLogApi
import adlog2.AdEvent2
import adlog2.AdLog
import android.os.Build
import app.api.factory.ApiFactory
import app.cdi.urls.CdiUrlsApi
import com.normedex.lib.api.load.GetAdURLsApi
import com.normedex.lib.utils.Log
import com.tyt.lib.api.load.GetTytURLsApi
import com.normedex.lib.api.config.GetConfigNoAuthApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.random.Random

class AdApiProxy {
    companion object {
        private fun provideAdLogApi() = ApiFactory.createApi(AcsGoApi::class.java, Dispatchers.IO, false)

        private fun provideAdUrlsApi() = ApiFactory.createApi(GetAdURLsApi::class.java, Dispatchers.IO, false)

        private fun provideTytUrlsApi() = ApiFactory.createApi(GetTytURLsApi::class.java, Dispatchers.IO, false)

        private fun provideConfig() = ApiFactory.createApi(GetConfigNoAuthApi::class.java, Dispatchers.IO, false)

        private fun provideAdSender() = ApiFactory.createApi(AdLogApi::class.java, Dispatchers.IO, false)

        private fun provideAdRepo() = ApiFactory.createApi(CdiUrlsApi::class.java, Dispatchers.IO, false)
    }

    /**
     * Lazy delegation means createApi runs for a client only when that client is first used, and
     * only once per proxy instance.
     */
    private val adUrlsApi by lazy { provideAdUrlsApi() }
    private val tytUrlsApi by lazy { provideTytUrlsApi() }
    private val adRepo by lazy { provideAdRepo() }
    private val adSender by lazy { provideAdSender() }
    private val configProvider by lazy { provideConfig() }

    private val adLogApi by lazy { provideAdLogApi() }

    /**
     * Returns without sending anything when the log is invalid or no service URL is configured.
     * Any Exception thrown by either request is logged and swallowed, so callers never see a
     * failure.
     */
    suspend fun sendAdLog(adLog: AdLog) {
        try {
            Log.c("AdReport", "getAdLogFlow thread.name = ${Thread.currentThread().name}")

            if (!adLog.isValid()) {
                Log.c("AdReport", "getAdLogFlow fail, adLog format is not valid $adLog")
                return
            }

            val adLogServiceURL = ApiConfigHolder.getAdLogServiceUrl()
            if (adLogServiceURL.isNullOrEmpty()) {
                Log.c("AdReport", "getAdLogFlow fail, adLogServiceURL is null or empty = $adLog")
                return
            }

            val adLogCData = adLog.ad
            val adEvent = adLog.event
            val isSendAcsGoLog = adLogCData.isLitv && adLogCData.isImage && adEvent != AdEvent2.ImgClick && adEvent != AdEvent2.ImgImpression && adEvent != AdEvent2.Complete

            // For Error and SchemaError events the error code is appended to the space id. For
            // example, space id "s1" with error code 5 gives "s1|5". Every other event sends the
            // space id alone.
            val cData = when (adEvent) {
                is AdEvent2.Error -> {
                    adLogCData.spaceId + "|" + adEvent.errorCode
                }

                is AdEvent2.SchemaError -> {
                    adLogCData.spaceId + "|" + adEvent.errorCode
                }

                else -> adLogCData.spaceId
            }

            val response = adSender.execute(
                adLogServiceURL,
                adLog.adId,
                adLog.puid,
                cData,
                adLog.contentAssetId,
                adLog.platform.name,
                adEvent.name
            )

            // Only completed or impression events that carry extra data are also sent to the acs go service
            val ad = adLog.adObject
            // The second request runs only if the first did not throw, because an exception from
            // execute jumps straight to the catch block.
            if (ad != null && adLog.extra.isNotEmpty() && (adEvent == AdEvent2.Complete || adEvent == AdEvent2.Impression)) {
                val acsGoUrl = ApiConfigHolder.getAcsGoUrl()
                // The device field joins brand, model, device and hardware with "|". The wrapper
                // id, creative id and system lists are each sent as one comma-joined string.
                val acsGoResult = adLogApi.sendLog(
                    acsGoUrl,
                    null,
                    adLogCData.spaceId,
                    ad.title,
                    adLog.extra ?: "",
                    Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE + "|" + Build.HARDWARE,
                    ad.creativeId,
                    adEvent.name,
                    ad.adWrapperIds.joinToString(","),
                    ad.adId,
                    ad.adWrapperCreativeIds.joinToString(","),
                    ApiConfigHolder.puid,
                    "",
                    ad.adWrapperSystems.joinToString(","),
                    ad.adSystem,
                    adLogCData.unitId,
                    ApiConfigHolder.projectNum
                )

                Log.e("LiTVApiProxy", "acsGoUrl = $acsGoUrl, cdata = ${adEvent.name}, acsGoResult = $acsGoResult")
            }


            Log.e("AdReport", "send【${adEvent.name}】response : $response, Thread : ${Thread.currentThread().name}, adLogCData = $adLogCData")
        } catch (e :Exception) {
            Log.c("AdReport", "send【${adLog.event.name}】, exception ${e.message}, adLogCData = ${adLog.ad}")
        }

    }

    /**
     * The flow is cold, so each collection repeats the request on Dispatchers.IO and emits one
     * result for that run.
     */
    fun getAdUrlFlow(adItem: AdItem): Flow<AdUrlResult> =
        flow {
            try {
                if (!ApiConfigHolder.isUseTyt) {
                    val sendAdApi = adUrlsApi
                    val serviceUrl = ApiConfigHolder.getLoadServiceUrl()
                    // The load service is called with fixed "tv" and "others" arguments alongside
                    // the ad item's data.
                    val response = sendAdApi.execute(serviceUrl, "tv", ApiConfigHolder.puid, "others", adItem.data, ApiConfigHolder.projectNum)
                    Log.i("LiTVApiProxy", " getAdURLFlow (${response.assetUrls}")
                    // Pick one of the returned asset URLs at random
                    val adUrl = response.assetUrls[Random.Default.nextInt(response.assetUrls.size)]
                    emit(AdUrlResult.Success(adUrl))
                } else {
                    val repo = adRepo
                    val serviceUrl = ApiConfigHolder.getCdiUrl()
                    // The CDI lookup also sends the configured device type and device id, with
                    // empty strings in two slots.
                    val adRes = repo.fetchDeviceUrl(serviceUrl, "", ApiConfigHolder.deviceType, ApiConfigHolder.deviceId, adItem.data, ApiConfigHolder.projectNum, ApiConfigHolder.puid, "")
                    Log.i("LiTVApiProxy", " getAdURLFlow (${adRes.assetUrls}")
                    // As in the other branch, an empty assetUrls list makes nextInt(0) throw
                    // IllegalArgumentException, and the catch block turns that into an Error. With
                    // three URLs the index is 0, 1 or 2.
                    val adUrl = adRes.assetUrls[Random.Default.nextInt(adRes.assetUrls.size)]
                    emit(AdUrlResult.Success(adUrl))
                }
            } catch (e: Exception) {
                Log.i("LiTVApiProxy", " getAdURLFlow error ${e.message}")
                // The Error carries only the exception message, so its value is null and the
                // message may itself be null.
                emit(AdUrlResult.Error(e.message))
            }
        }.flowOn(Dispatchers.IO)


    /**
     * Success stores the URL in value and keeps the default message "". Error stores the message
     * and normally leaves value null.
     */
    sealed class AdUrlResult(val value: Any? = null, val message: String? = "") {
        class Success(value: Any?) : AdUrlResult(value)
        class Error(message: String?, value: Any? = null) : AdUrlResult(value, message)
    }
}
