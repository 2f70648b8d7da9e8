package ads.proxy

import Q5.a0_2
import acsgo.AcsGoApi
import ad.model.AdItem
import adlog.AdLogApi
import adreport.AdEvent
import adlog2.AdLog
import android.os.Build
import app.api.factory.ApiFactory
import app.cdi.urls.CdiUrlsApi
import com.normedex.lib.api.load.GetAdURLsApi
import com.normedex.lib.utils.Log
import com.tyt.lib.api.load.GetTytURLsApi
import config.ConfigApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.random.Random

class AdApiProxy {
    companion object {
        private fun provideAdLogApi() = ApiFactory.createApi(AcsGoApi::class.java, a0_2.b(), false)

        private fun provideAdUrlsApi() = ApiFactory.createApi(GetAdURLsApi::class.java, a0_2.b(), false)

        private fun provideTytUrlsApi() = ApiFactory.createApi(GetTytURLsApi::class.java, a0_2.b(), false)

        private fun provideConfig() = ApiFactory.createApi(ConfigApi::class.java, a0_2.b(), false)

        private fun provideAdSender() = ApiFactory.createApi(AdLogApi::class.java, a0_2.b(), false)

        private fun provideAdRepo() = ApiFactory.createApi(CdiUrlsApi::class.java, a0_2.b(), false)
    }

    /**
     * Each API is built on first use and then reused for the life of this proxy.
     */
    private val adUrlsApi by lazy { provideAdUrlsApi() }
    private val tytUrlsApi by lazy { provideTytUrlsApi() }
    private val adRepo by lazy { provideAdRepo() }
    private val adSender by lazy { provideAdSender() }
    private val configProvider by lazy { provideConfig() }

    private val adLogApi by lazy { provideAdLogApi() }

    suspend fun sendAdLog(adLog: AdLog) {
        try {
            Log.c("AdReport", "getAdLogFlow thread.name = ${Thread.currentThread().name}")

            // Invalid logs and a missing service URL end the call quietly without sending
            // anything.
            if (!adLog.isValid) {
                Log.c("AdReport", "getAdLogFlow fail, adLog format is not valid $adLog")
                return
            }

            val adLogServiceURL = ConfigHolder.getAdLogServiceUrl()
            if (adLogServiceURL.isNullOrEmpty()) {
                Log.c("AdReport", "getAdLogFlow fail, adLogServiceURL is null or empty = $adLog")
                return
            }

            val adLogCData = adLog.ad
            val adEvent = adLog.event
            val isSendAcsGoLog = adLogCData.isLitv && adLogCData.isImage && adEvent != AdEvent.ImgClick && adEvent != AdEvent.ImgImpression && adEvent != AdEvent.Complete

            // Error and SchemaError append their code to the space id, e.g. space "S1" with code
            // 405 gives "S1|405". Other events send the bare space id.
            val cData = when (adEvent) {
                is AdEvent.Error -> {
                    adLogCData.spaceId + "|" + adEvent.errorCode
                }

                is AdEvent.SchemaError -> {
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
            if (ad != null && adLog.extra.isNotEmpty() && (adEvent == AdEvent.Complete || adEvent == AdEvent.Impression)) {
                val acsGoUrl = ConfigHolder.getAcsGoUrl()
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
                    ConfigHolder.puid,
                    "",
                    ad.adWrapperSystems.joinToString(","),
                    ad.adSystem,
                    adLogCData.unitId,
                    ConfigHolder.projectNum
                )

                Log.e("LiTVApiProxy", "acsGoUrl = $acsGoUrl, cdata = ${adEvent.name}, acsGoResult = $acsGoResult")
            }


            Log.e("AdReport", "send【${adEvent.name}】response : $response, Thread : ${Thread.currentThread().name}, adLogCData = $adLogCData")
        } catch (e :Exception) {
            Log.c("AdReport", "send【${adLog.event.name}】, exception ${e.message}, adLogCData = ${adLog.ad}")
        }

    }

    /**
     * Cold flow: every collection repeats the request and emits exactly one result, Success or
     * Error. flowOn moves the request off the collector's context.
     */
    fun getAdUrlFlow(adItem: AdItem): Flow<AdUrlResult> =
        flow {
            try {
                // The useTyt flag selects the CDI endpoint and its wider parameter set instead of
                // the load service.
                if (!ConfigHolder.useTyt) {
                    val sendAdApi = adUrlsApi
                    val serviceUrl = ConfigHolder.getLoadServiceUrl()
                    val response = sendAdApi.execute(serviceUrl, "tv", ConfigHolder.puid, "others", adItem.data, ConfigHolder.projectNum)
                    Log.i("LiTVApiProxy", " getAdURLFlow (${response.assetUrls}")
                    // Pick one of the returned asset URLs at random
                    val adUrl = response.assetUrls[Random.Default.nextInt(response.assetUrls.size)]
                    emit(AdUrlResult.Success(adUrl))
                } else {
                    val repo = adRepo
                    val serviceUrl = ConfigHolder.getCdiUrl()
                    val adRes = repo.loadServiceUrls(serviceUrl, null, ConfigHolder.deviceType, ConfigHolder.deviceId, adItem.data, ConfigHolder.projectNum, ConfigHolder.puid, null)
                    Log.i("LiTVApiProxy", " getAdURLFlow (${adRes.assetUrls}")
                    val adUrl = adRes.assetUrls[Random.Default.nextInt(adRes.assetUrls.size)]
                    emit(AdUrlResult.Success(adUrl))
                }
            } catch (e: Exception) {
                Log.i("LiTVApiProxy", " getAdURLFlow error ${e.message}")
                emit(AdUrlResult.Error(e.message))
            }
        }.flowOn(a0_2.b())


    /**
     * Success carries only a value and keeps the default "" message. Error carries the exception
     * message, and its value defaults to null.
     */
    sealed class AdUrlResult(val value: Any? = null, val message: String? = "") {
        class Success(value: Any?) : AdUrlResult(value)
        class Error(message: String?, value: Any? = null) : AdUrlResult(value, message)
    }
}
