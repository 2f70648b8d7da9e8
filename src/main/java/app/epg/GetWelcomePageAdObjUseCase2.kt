/*
 * Builds the welcome-page ad used by fetchProfileSettings. The unit API is asked for the unit map,
 * which is cached in adCache. The "welcomepage" unit id from that map is used to fetch its banner,
 * and one element is picked at random. That element's duration, timestamp and picture URL are
 * adjusted; it is stored as Gson JSON in adCache and mapped to an AdItem through LogoMapper. Any
 * missing or empty result along the way, or any exception, yields null.
 */
package app.epg

import com.google.gson.Gson
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ad.obj.AdObjectDTO
import com.normedex.lib.utils.Log
import ad.model.AdItem
import com.tyt.lib.api.acs2.obj.AcsBannerObj
import app.acs2.api.AcsBannerApi
import app.acs2.api.AcsUnitApi
import mapper.LogoMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.random.Random

class GetWelcomePageAdObjUseCase2(
    private val config: ILiTVConfig,
    private val adCache: SessionState,
    private val acs2UnitApi: AcsUnitApi,
    private val bannerApi: AcsBannerApi,
    private val dispatcher: CoroutineDispatcher

) : ProfileApi {

    companion object

    private var welcomeAdStore: LogoMapper = LogoMapper()

    private var gson: Gson = Gson()

    /**
     * A replaceable time source, read once per fetch to stamp saveToLocalTime.
     */
    private var clock: () -> Long = { System.currentTimeMillis() }

    /**
     * Always returns null and never calls config, the APIs or the cache.
     */
    override suspend fun fetchProfile(): AdItem? = withContext(dispatcher) {
        null
    }

    override suspend fun fetchProfileSettings(): AdItem? = withContext(dispatcher) {
        try {
            val adService2Url = config.getAdService2URL()
            val deviceId = config.getDeviceId()
            val projectNum = config.getProjectNum()

            // get unit id list
            val unitResultMap = acs2UnitApi.execute(
                baseUrl = adService2Url,
                path = "unit",
                deviceId = deviceId,
                projectNo = projectNum
            )
            // A null or empty unit map ends the flow before anything is cached.
            if (unitResultMap == null || unitResultMap.isEmpty()) {
                Log.c(
                    "GetWelcomePageAdObjUseCase",
                    "acs2UnitApi.execute return empty unit = $unitResultMap"
                )
                return@withContext null
            }
            Log.i("GetWelcomePageAdObjUseCase", "[init flow] acs2 unit api result = $unitResultMap")

            // get welcomepage unit id
            adCache.putSettings(unitResultMap)
            // The unit map is cached even if it has no welcomepage entry; a non-String value makes
            // this cast throw, which the outer catch turns into null.
            val welcomePageUnitId = unitResultMap["welcomepage"] as String?
            Log.e(
                "GetWelcomePageAdObjUseCase",
                "[init flow] welcomepage unit id = $welcomePageUnitId"
            )

            // A missing key and an empty id are both treated as no welcome-page ad.
            if (welcomePageUnitId.isNullOrEmpty()) {
                Log.c(
                    "GetWelcomePageAdObjUseCase",
                    "acs2UnitApi result welcomePageUnitId isNullOrEmpty = $welcomePageUnitId"
                )
                return@withContext null
            }

            // get acs banner result
            val bannerResultMap: Map<*, *>? =
                bannerApi.fetchBanners(
                    baseUrl = config.getAdService2URL(),
                    path = "banner",
                    projectNo = config.getProjectNum(),
                    device_id = config.getDeviceId(),
                    topicID = 0,
                    source = 0,
                    unitIds = arrayListOf(welcomePageUnitId)
                )
            Log.e(
                "GetWelcomePageAdObjUseCase",
                "[init flow] welcomepage bannerResultMap = $bannerResultMap"
            )

            // A null or empty banner map falls through to the final null return without touching
            // adCache.
            if (bannerResultMap != null && !bannerResultMap.isEmpty()) {
                // The banner map is keyed by unit id, so the entry for the requested welcome-page
                // unit is looked up.
                val acsBannerObj = bannerResultMap[welcomePageUnitId] as AcsBannerObj?
                Log.b("GetWelcomePageAdObjUseCase", "[init flow] start invoke acsBannerObj $acsBannerObj")
                // A banner object with no elements makes random() below throw
                // NoSuchElementException, which the catch turns into null.
                if (acsBannerObj == null) {
                    return@withContext null
                }

                // pick one ad element at random
                val remoteAdObjectDTO: AdObjectDTO =
                    acsBannerObj.elements.random(Random.Default)

                // duration
                if (remoteAdObjectDTO.duration < 6) {
                    // Durations under 6 are raised to 6: 3 becomes 6, while 10 stays 10.
                    remoteAdObjectDTO.duration = 6
                }

                // The timestamp and the picture URL rewrite below are set before Gson runs, so the
                // saved JSON carries both; a null URL is stored as an empty string.
                remoteAdObjectDTO.saveToLocalTime = clock()

                // pic url
                remoteAdObjectDTO.data = config.getPicsURL(remoteAdObjectDTO.data) ?: ""
                Log.b(
                    "GetWelcomePageAdObjUseCase",
                    "[init flow] remoteAdObjectDTO.data = ${config.getPicsURL(remoteAdObjectDTO.data)}"
                )

                val adObjectStr = gson.toJson(remoteAdObjectDTO)
                Log.b("GetWelcomePageAdObjUseCase", "[init flow] save last welcome ad $adObjectStr")
                // The serialized ad is handed to adCache.isSupported; its return value is not
                // used.
                adCache.isSupported(adObjectStr)
                // Mapping happens after the JSON is cached, so the returned AdItem and the cached
                // string come from the same adjusted DTO.
                val launcherWelcomeAdObj =
                    welcomeAdStore.map(remoteAdObjectDTO)
                return@withContext launcherWelcomeAdObj
            }
            return@withContext null
        } catch (e: Exception) {
            e.printStackTrace()
            println("exception ${e.message}")
            Log.c(
                "GetWelcomePageAdObjUseCase",
                "exception ${e.message}"
            )
            return@withContext null
        }
    }
}
