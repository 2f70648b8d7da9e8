package ad.model

import com.google.ads.interactivemedia.v3.api.Ad
import com.normedex.lib.utils.Log

/**
 * One ad item as a roll plays it. creativeIds is the roll's list of creatives already impressed; the
 * players add to it, and success tells the roll whether the item ran to completion.
 */
class AdSession(val item: AdItem, val creativeIds: ArrayList<String>) {
    var success = false
    var requestUrl = ""
    var creativeUrl = ""
    /** The IMA ad, once the SDK has loaded one. */
    var ad: Ad? = null

    fun log(message: String) {
        Log.i(TAG, message)
    }

    companion object {
        private const val TAG = "LiAdsSession"
    }
}
