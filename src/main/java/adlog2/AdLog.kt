/*
 * Bundles one ad event with its device type, ad item and puid into a report record. isValid checks
 * that the fields a report needs are present and logs the first one that is missing.
 */
package adlog2

import ad.model.AdItem
import ads.proxy.ApiConfigHolder
import com.google.ads.interactivemedia.v3.api.Ad
import com.normedex.lib.utils.Log

private const val TAG = "AdReport"

class AdLog(
    val event: AdEvent2,
    val platform: DeviceType,
    val ad: AdItem,
    val puid: String = ApiConfigHolder.puid,
    val adObject: Ad? = null,
    val extra: String = "",
) {
    private val title = ad.title
    val adId = ad.unitId
    private val adClip = ad.spaceId
    /**
     * Not a constructor parameter, so callers must set it after construction. isValid checks it
     * only for Bootup, and equals and hashCode ignore it.
     */
    var contentAssetId: String = ""

    /**
     * Bootup logs also need a non-empty contentAssetId and puid. Every platform needs a non-empty
     * unit id and space id. The first empty field is logged and the check returns false.
     */
    fun isValid(): Boolean {
        if (platform == DeviceType.Bootup) {
            if (contentAssetId.isNullOrEmpty()) {
                Log.c(TAG, "isLogFormatValid return false, contentAssetId = $contentAssetId")
                return false
            }
            if (puid.isNullOrEmpty()) {
                Log.c(TAG, "isLogFormatValid return false, puid = $puid")
                return false
            }
        }
        if (adId.isNullOrEmpty()) {
            Log.c(TAG, "isLogFormatValid return false, ad_id_mean_liad_ad_unit_id = $adId")
            return false
        }
        if (adClip.isNullOrEmpty()) {
            Log.c(TAG, "isLogFormatValid return false, ad_clip_mean_liad_ad_space_id = $adClip")
            return false
        }
        Log.b(TAG, "isLogFormatValid return true，contentAssetId = $contentAssetId")
        return true
    }

    override fun toString(): String {
        return "AdLog(" +
                "adLogCData=$event." +
                ", adLogPlatform=$platform" +
                ", adObj=$ad" +
                ", puid='$puid'" +
                ", ad_id_mean_liad_ad_unit_id='$adId'" +
                ", ad_clip_mean_liad_ad_space_id='$adClip'" +
                ", contentAssetId='$contentAssetId'" +
                ")"
    }

    /**
     * Compares the six constructor properties only. Two logs that differ just in contentAssetId
     * are therefore equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdLog) return false

        if (event != other.event) return false
        if (platform != other.platform) return false
        if (ad != other.ad) return false
        if (puid != other.puid) return false
        if (adObject != other.adObject) return false
        if (extra != other.extra) return false

        return true
    }

    /**
     * Mixes the same six fields as equals with the multiply-by-31 scheme, so equal logs hash
     * alike. A null adObject contributes 0.
     */
    override fun hashCode(): Int {
        var result = event.hashCode()
        result = 31 * result + platform.hashCode()
        result = 31 * result + ad.hashCode()
        result = 31 * result + puid.hashCode()
        result = 31 * result + (adObject?.hashCode() ?: 0)
        result = 31 * result + extra.hashCode()
        return result
    }
}
