/*
 * Fills bracketed macro tokens in an ad tracking URL with values it has been given through
 * TrackingListener callbacks. Each callback other than rewriteUrl only stores its argument in one
 * field, so listener names such as onPause or onMute act as setters. Callers must deliver values
 * before calling rewriteUrl; otherwise the tokens fall back to defaults, get removed, or stay in
 * place. rewriteUrl works through the companion's token lists group by group and passes the URL
 * through replaceMacro once per token, so each step's output is the next step's input.
 * UrlReplaceUtils creates one instance in its init and adds it to its listener manager.
 */
package ads.url

import android.os.Build
import com.normedex.lib.utils.Log
import java.net.URLEncoder

/**
 * 這邊用來處理從不同來源替換的參數鍵值對
 * 回傳替換後的 URL
 * */
class UrlReplaceSubject : TrackingListener {

    /**
     * Stays empty until setUserAgent runs, and while it is empty rewriteUrl leaves the user agent
     * tokens in the URL.
     */
    private var userAgent = ""
    /**
     * Set by onFullscreen. It feeds both the market link and the bundle token, and both are
     * skipped while it is empty.
     */
    private var appPackageName = ""

    // TRACKING 常數，提供字串替換與宏參數替換使用
    private var countries = "" // COUNTRIES_FOR_CONTENT_BUY
    private var genres = ""  // GENRE_FOR_CONTENT_BUY
    private var actors = ""  // ACTORS_LIST_FOR_CONTENT_BUY
    private var directors = "" // DIRECTORS_LIST_FOR_CONTENT_BUY
    private var contentId = ""
    private var assetId = ""
    private var cdnCode = ""
    private var deviceId = "" // DEVICE_ID_FOR_TRACKING
    private var deviceModel = "" // DEVICE_MODEL_FOR_TRACKING
    private var puid = ""
    /**
     * Written by onEvent together with advertisingId. rewriteUrl turns it into "true"/"false" for
     * one token and "1"/"0" for another.
     */
    private var limitAdTracking = false // limitAdTracking
    private var advertisingId = "" // advertisingId
    private var breakPosition = "[BREAKPOSITION]"
    private var networkConnectTypeName = "" // networkConnectTypeName
    private var carrierName = ""
    private var spareValue = ""
    /**
     * Nothing in this class assigns it, so [CLICKTYPE] becomes "0".
     */
    private var vastClickTypeValue = 0
    /**
     * Set only through onClick. Whether it is empty decides if the eids tokens get a value or are
     * removed.
     */
    private var uid2Token = ""

    /**
     * Fixed token lists scanned by rewriteUrl. Every call passes ignoreCase = false, so matching
     * is case-sensitive and each spelling needs its own entry, such as [useragent] and
     * [USERAGENT].
     */
    companion object SubjectCompanion {
        private val cacheBusterTokens = arrayListOf("[timestamp]", "[CACHE_BREAKER]", "[CACHEBUSTING]")
        private val osVersionTokens = arrayListOf("[osversion]")

        // 吐出的 useragent 替換
        private val userAgentTokens = arrayListOf(
            "[useragent]", "[ua]",
            "[useragent]",
            "[USERAGENT]"
        )


        private val marketUrlPrefix = "market://details?id="  // 使用下列PARAM的包名做前綴
        private val appStoreUrlTokens = arrayListOf(
            "[appurl]",
            "[APP_STOREURL]"
        )
        private val packageNameTokens = arrayListOf(
            "[APP_BUNDLE]"
        )
        private val doNotTrackTokens = arrayListOf("[do_not_track_flag]")
        private val lmtTokens = arrayListOf("[LMT]")
        /**
         * Filled with advertisingId, or with puid when advertisingId is empty.
         */
        private val aaidTokens = arrayListOf("[AID]",
            "[ifa]"
        )
        // 沒有 googleAAID 時，[AID] 會改用 puid
        private val puidTokens = arrayListOf("[puid]")
        private val domainTokens = arrayListOf("[DOMAIN]") // It replace empty string.
        private val adTypeTokens = arrayListOf("[ADTYPE]")
        private val clickTypeTokens = arrayListOf("[CLICKTYPE]")
        private val placementTypeTokens = arrayListOf("[PLACEMENTTYPE]")
        private val breakPositionTokens = arrayListOf("[BREAKPOSITION]")
        private val xEidsTokens = arrayListOf("[X_EIDS]")
        private val ucEidsTokens = arrayListOf("[UC_EIDS]")
    }

    /**
     * 替換字串
     *
     * @return 回傳替換後的 url，不含 macro 時回傳原本的 url
     * */
    private fun replaceMacro(url: String, macro: String, label: String, value: String, ignoreCase: Boolean = true): String {
        var newUrl = url
        // String.replace swaps every occurrence, so one pass per token is enough. The contains
        // check limits the log to tokens that are actually present. An empty value deletes the
        // token.
        if (newUrl.contains(macro, ignoreCase)) {
            newUrl = newUrl.replace(macro, value, ignoreCase)
            Log.b("AdUrlsReplaceSubject", "replace macro : $macro to $label = [$value]\n" + "replaced url = $newUrl")
        }
        return newUrl
    }

    /**
     * Each override below stores its argument in one field and returns. Nothing is rewritten until
     * rewriteUrl is called.
     */
    override fun onStart(deviceId: String) {
        this.deviceId = deviceId
    }

    override fun onEvent(advertisingId: String, limitAdTracking: Boolean) {
        this.limitAdTracking = limitAdTracking
        this.advertisingId = advertisingId
    }

    override fun onPause(genres: String) {
        this.genres = genres
    }

    override fun onResume(puid: String) {
        this.puid = puid
    }

    override fun onComplete(cdnCode: String) {
        this.cdnCode = cdnCode
    }

    override fun onError(directors: String) {
        this.directors = directors
    }

    override fun onMute(actors: String) {
        this.actors = actors
    }

    override fun onUnmute(assetId: String) {
        this.assetId = assetId
    }

    override fun onFullscreen(packageName: String) {
        this.appPackageName = packageName
    }

    override fun onSeek(deviceModel: String) {
        this.deviceModel = deviceModel
    }

    override fun onBuffer(countries: String) {
        this.countries = countries
    }

    override fun onQuartile(networkConnectTypeName: String) {
        this.networkConnectTypeName = networkConnectTypeName
    }

    override fun rewriteUrl(originalURL: String): String {
        Log.i("AdUrlsReplaceSubject", "start replace, \noriginal url = $originalURL")
        var url: String = originalURL

        /************************* system *************************/
        // time
        for (pattern in cacheBusterTokens) {
            // The clock is read once per token and on every rewriteUrl call, so two different
            // cache-buster tokens in one URL can get different millisecond values.
            url = replaceMacro(url, pattern, "currentTimeMillis", System.currentTimeMillis().toString(), false)
        }
        // osversion
        for (pattern in osVersionTokens) {
            // If RELEASE were null, the token would be replaced with itself and the URL would stay
            // unchanged.
            url = replaceMacro(url, pattern, "Build.VERSION.RELEASE", Build.VERSION.RELEASE ?: pattern, false)
        }

        /************************* uid2.0 token *************************/
        if (uid2Token.isNotEmpty()) {
            Log.i("AdUrlsReplaceSubject", "scan eids($xEidsTokens) pattern start , url = $url")
            for (pattern in xEidsTokens) {
                url = replaceMacro(url, pattern, "eids", "uidapi.com,$uid2Token,UID2", false)
            }
            for (pattern in ucEidsTokens) {
                url = replaceMacro(url, pattern, "eids", "uid2,$uid2Token", false)
            }

        } else {
            Log.c("AdUrlsReplaceSubject", "scan eids($xEidsTokens) pattern fail, uid2Token not setting, replace to empty")
            for (pattern in xEidsTokens) {
                url = replaceMacro(url, pattern, "eids", "", false)
            }
            for (pattern in ucEidsTokens) {
                url = replaceMacro(url, pattern, "eids", "", false)
            }
        }

        /************************* user agent *************************/
        // useragent
        if (userAgent.isNotEmpty()) {
            for (pattern in userAgentTokens) {
                // The agent is URL-encoded so it survives as a query value: "Mozilla/5.0 (Linux)"
                // becomes "Mozilla%2F5.0+%28Linux%29".
                url = replaceMacro(url, pattern, "userAgent", URLEncoder.encode(userAgent, "UTF-8"), false)
            }
        } else {
            Log.c(
                "AdUrlsReplaceSubject",
                "scan ${"USER_AGENT_PATTERNS"}($userAgentTokens) pattern fail, " + "userAgent not setting, userAgent = [$userAgent]"
            )
        }

        /************************* device and app relation  *************************/
        // store url
        if (appPackageName.isNotEmpty()) {
            val googlePlayURL = marketUrlPrefix + appPackageName
            for (pattern in appStoreUrlTokens) {
                url = replaceMacro(url, pattern, "googlePlayURL", googlePlayURL, false)
            }
        } else {
            Log.c(
                "AdUrlsReplaceSubject",
                "replace pattern ($appStoreUrlTokens)  fail, appPackageName " + "not set, appPackageName = [$appPackageName]"
            )
        }
        if (appPackageName.isNotEmpty()) {
            for (pattern in packageNameTokens) {
                url = replaceMacro(url, pattern, "packageName", appPackageName, false)
            }
        } else {
            Log.c(
                "AdUrlsReplaceSubject",
                "replace pattern ($packageNameTokens)  fail, appPackageName " + "not set, appPackageName = [$appPackageName]"
            )
        }
        // limit Ad Track
        for (pattern in doNotTrackTokens) {
            // [do_not_track_flag] gets "true"/"false" while [LMT] below gets "1"/"0" from the same
            // flag. Both are always replaced and read false/0 before onEvent has run.
            url = replaceMacro(url, pattern, "isUserLimitAdTrack to true or false", limitAdTracking.toString(), false)
        }
        for (pattern in lmtTokens) {
            url = replaceMacro(url, pattern, "isUserLimitAdTrack to 0 or 1", if (limitAdTracking) "1" else "0", false)
        }

        // ifa
        if (advertisingId.isNotEmpty()) {
            for (pattern in aaidTokens) {
                url = replaceMacro(url, pattern, "googleAAID", advertisingId, false)
            }
        } else {
            // Fallback order for [AID] and [ifa] is the advertising id, then puid. With neither
            // set, the tokens stay. For example, advertisingId "" with puid "p1" gives [AID] ->
            // p1.
            if (puid.isNotEmpty()) {
                for (pattern in aaidTokens) {
                    url = replaceMacro(url, pattern, "googleAAID not found use puid", puid, false)
                }
            } else {
                Log.c(
                    "AdUrlsReplaceSubject",
                    "replace pattern ($aaidTokens)  fail, puid and googleAAID " + "not set, puid = [$puid], googleAAID = [$advertisingId]"
                )
            }
        }

        // puid
        if (puid.isNotEmpty()) {
            // [puid] is replaced only when puid is non-empty; otherwise it stays in the URL.
            for (pattern in puidTokens) {
                url = replaceMacro(url, pattern, "puid", puid, false)
            }
        } else {
            Log.c("AdUrlsReplaceSubject", "replace pattern ($puidTokens)  fail, puid not set, puid = [$puid]")
        }

        /************************* ignore parameter *************************/
        // It replace empty string.
        for (pattern in domainTokens) {
            // These tokens ignore the stored fields: [DOMAIN] is always deleted, [ADTYPE] always
            // becomes "video" and [PLACEMENTTYPE] always becomes "1".
            url = replaceMacro(url, pattern, "empty string", "", false)
        }
        for (pattern in adTypeTokens) {
            url = replaceMacro(url, pattern, "hard code \"video\" keyword", "video", false)
        }
        for (pattern in clickTypeTokens) {
            url = replaceMacro(url, pattern, "vast4ClickTypeInt", vastClickTypeValue.toString(), false)
        }
        for (pattern in placementTypeTokens) {
            url = replaceMacro(url, pattern, "vast 4 macro hard code IN_STREAM", "1", false)
        }
        for (pattern in breakPositionTokens) {
            url = replaceMacro(url, pattern, "vast4BreakPositionDefine", breakPosition, false)
        }

        /************************* other parameter *************************/
        try {
            // These five tokens are matched in percent-encoded form (%5B and %5D are [ and ]), as
            // they appear when the bracketed token was itself URL-encoded into the URL. Values are
            // UTF-8 URL-encoded, and an empty field deletes the token. A thrown exception is
            // swallowed, which leaves that token in place and moves on to the next one.
            url = replaceMacro(url, "%5Bcountries%5D", "encoded countries", URLEncoder.encode(countries, "UTF-8"), false)
        } catch (e: Exception) {
        }
        try {
            url = replaceMacro(url, "%5Bgenres%5D", "encoded genres", URLEncoder.encode(genres, "UTF-8"), false)
        } catch (e: Exception) {
        }
        try {
            url = replaceMacro(url, "%5Bactors%5D", "encoded actors", URLEncoder.encode(actors, "UTF-8"), false)
        } catch (e: Exception) {
        }
        try {
            url = replaceMacro(url, "%5Bdirectors%5D", "encoded directors", URLEncoder.encode(directors, "UTF-8"), false)
        } catch (e: Exception) {
        }
        try {
            url = replaceMacro(url, "%5Bch_cdn_code%5D", "encoded cdnCode", URLEncoder.encode(cdnCode, "UTF-8"), false)
        } catch (e: Exception) {
        }

        // Any token not handled above, or skipped because its value was empty, is returned
        // unchanged.
        return url
    }

    override fun onSkip(carrierName: String) {
        this.carrierName = carrierName
    }

    /**
     * This is the only path that sets uid2Token, which selects the eids branch in rewriteUrl. The
     * value is also written to the log.
     */
    override fun onClick(uid2Token: String) {
        this.uid2Token = uid2Token
        Log.e("AdUrlsReplaceSubject", "setUID2AdvertisementToken = $uid2Token")
    }

    override fun onImpression(contentId: String) {
        this.contentId = contentId
    }

    override fun setUserAgent(userAgent: String) {
        this.userAgent = userAgent
    }

}
