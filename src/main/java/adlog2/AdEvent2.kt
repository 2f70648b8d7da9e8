/*
 * Models ad-tracking events as a sealed hierarchy with a fixed name string per kind; plain events
 * are singletons and failures carry codes. The companion picks impression and click variants from
 * an AdItem's flags.
 */
package adlog2

import ad.model.AdItem

sealed class AdEvent2(
    val name: String,
) {
    object Request : AdEvent2("request")
    object Serve : AdEvent2("serve")
    object Impression : AdEvent2("impression")
    object Click : AdEvent2("click")
    object VideoImpression : AdEvent2("videoImpression")
    object VideoClick : AdEvent2("videoClick")
    object ImgImpression : AdEvent2("imgImpression")
    object ImgClick : AdEvent2("imgClick")
    object Complete : AdEvent2("complete")

    data class Error(val errorCode: String, val msg: String) : AdEvent2("error")
    data class NoAd(val errorCode: String) : AdEvent2("noAd")
    /**
     * When no code is passed, errorCode defaults to "9404".
     */
    data class SchemaError(val errorCode: String = "9404") : AdEvent2("schemaError")

    companion object {

        /**
         * isThirdPartyAd is checked first, so an ad that is both third-party and image yields
         * Impression, not ImgImpression.
         */
        fun impressionEventFor(ad: AdItem): AdEvent2 = when {
            ad.isThirdPartyAd -> Impression
            ad.isImage        -> ImgImpression
            else              -> VideoImpression
        }

        fun clickEventFor(ad: AdItem): AdEvent2 = when {
            ad.isThirdPartyAd -> Click
            ad.isImage        -> ImgClick
            else              -> VideoClick
        }
    }
}
