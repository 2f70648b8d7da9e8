/*
 * Chooses the welcome-page ad to show at startup and filters it by the user's login state. The ad
 * comes either from JSON kept in SessionState or from a fresh request to the ad service.
 * fetchProfileSettings restores the stored puid and ad-log URL into ILiTVConfig, then parses the
 * stored JSON into an AdObjectDTO and maps it to an AdItem. fetchProfile picks one ad at random
 * from the remote list, adjusts it, hands its JSON to SessionState and maps it the same way. Both
 * paths end in shouldPlayAd, which returns the item or null.
 */
package app.epg

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.acs.GetWelcomePageApi
import com.normedex.lib.api.ad.obj.AdObjectDTO
import com.normedex.lib.utils.Log
import ad.model.AdItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mapper.LogoMapper

/**
 * 获取开机广告池。
 */
class GetWelcomePageAdObjUseCase(
    private val iLiTVConfig: ILiTVConfig,
    private val localAdSettings: SessionState,
    private val welcomePageApi: GetWelcomePageApi,
    private val scope: CoroutineDispatcher
) : ProfileApi {
    //========================================================================================
    // Variable
    //========================================================================================
    private val adObjectMapper = LogoMapper()
    private val gson = Gson()

    //========================================================================================
    // Private Function
    //========================================================================================
    /**
     * 判斷是否要顯示廣告，開機廣告有區分會員與非會員
     * users:
     *  All : 未登入都看得到，登入後也看的到
     *  Pay : 未登入看得到，登入後看不到
     *  Free : 未登入看不到，登入後看的到
     */
    private fun shouldPlayAd(adItem: AdItem) = if (adItem.users == "All") {
        Log.b(TAG, "adObj.users == LiAdsLogicUtils.USERS_CASE_All, playAd")
        adItem
    } else if (!localAdSettings.isLoggedIn()) {
        // When logged out, only "Pay" passes; for example, a "Free" ad returns null here.
        if (adItem.users == "Pay") {
            Log.b(
                TAG,
                "adObj.users ==  ${adItem.users}, && isPlayAdForLiTV = ${localAdSettings.isLoggedIn()}, playAd"
            )
            adItem
        } else {
            Log.c(
                TAG,
                "adObj.users ==  ${adItem.users}, && isPlayAdForLiTV = ${localAdSettings.isLoggedIn()}. ignore ad"
            )
            null
        }
    } else {
        // When logged in, only "Free" passes, so a "Pay" ad for a logged-in user returns null.
        // Comparisons are exact and case-sensitive, so a value such as "all" matches no branch and
        // yields null in either state.
        if (adItem.users == "Free") {
            Log.b(
                TAG,
                "adObj.users == ${adItem.users}, && isPlayAdForLiTV = ${localAdSettings.isLoggedIn()}, playAd"
            )
            adItem
        } else {
            Log.b(
                TAG,
                "adObj.users == ${adItem.users}, && isPlayAdForLiTV = ${localAdSettings.isLoggedIn()}, ignore ad"
            )
            null
        }
    }

    //========================================================================================
    // Function 本地广告设定
    //========================================================================================
    /**
     * 读取本地存储的开机广告。
     */
    override suspend fun fetchProfileSettings(): AdItem? = withContext(scope) {

        val puid = localAdSettings.getPuid()
        // A missing puid is written to the config as an empty string.
        iLiTVConfig.updatePuid(puid ?: "")
        val localAdLogURL = localAdSettings.getLastAdLogServiceURLForLocalWelcomePageAdLog()
        Log.i("AdReport", "update local puid = $puid, localAdLogURL = $localAdLogURL")
        iLiTVConfig.setLastAdLogServiceURLForLocalWelcomePageAdLog(localAdLogURL)

        val localAdLog = localAdSettings.getToken()
        // The stored ad JSON comes from getToken. Null or empty means there is no local ad.
        val localAdItem = if (localAdLog != null && localAdLog.isNotEmpty()) {
            // TypeToken supplies the target type for Gson; unlike fetchProfile, parse exceptions
            // here are not caught and reach the caller.
            val type = object : TypeToken<AdObjectDTO>() {}.type
            gson.fromJson<AdObjectDTO>(localAdLog, type).run {
                adObjectMapper.map(this)
            }
        } else {
            null
        }

        // With no stored ad, the whole method returns null without checking the login state.
        localAdItem?.run {
            Log.e(
                TAG,
                "adObj.users = $users, isPlayAdForLiTV = ${localAdSettings.isLoggedIn()}"
            )
            shouldPlayAd(this)
        }
    }

    /**
     * 从远程抓取广告数据，存于本地。
     */
    override suspend fun fetchProfile(): AdItem? = withContext(scope) {
        val welcomeAdURL = iLiTVConfig.getAdServiceURL()

        // A null or empty ad service URL means no request is made, and the result is null.
        if (welcomeAdURL.isNullOrEmpty()) {
            Log.b(TAG, "[init flow] start invoke getWelcomePageApi $welcomeAdURL")
            null
        } else {
            try {
                Log.b(TAG, "[init flow] start invoke getWelcomePageApi $welcomeAdURL")
                val welcomeAdList = welcomePageApi.execute(welcomeAdURL).data
                if (!welcomeAdList.isNullOrEmpty()) {
                    // One entry is chosen at random, and apply changes that DTO in place before it
                    // is serialised. The JSON handed to isSupported therefore already holds the
                    // rewritten picture URL and the adjusted duration.
                    welcomeAdList.random().apply {
                        data = iLiTVConfig.getPicsURL(data)

                        // Durations below 6 are raised to 6: a duration of 3 becomes 6, while 10
                        // is kept.
                        if (duration < 6) {
                            duration = 6
                        }
                        val welcome_Ad_json = gson.toJson(this)
                        Log.b(TAG, "[init flow] save last welcome ad $welcome_Ad_json")

                        localAdSettings.isSupported(welcome_Ad_json)
                    }.run {
                        adObjectMapper.map(this)
                    }.run {
                        shouldPlayAd(this)
                    }
                } else {
                    Log.c(
                        TAG,
                        "[init flow] read remote welcome ad welcomeAdList is null or empty $welcomeAdList"
                    )
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    //========================================================================================
    // Class
    //========================================================================================
    companion object {
        private const val TAG = "GetWelcomePageAdObjUseCase"
    }
}
