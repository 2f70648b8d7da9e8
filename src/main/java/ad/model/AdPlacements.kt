/*
 * Holds the ad rules for each placement kind, from logo corners to pre-, mid- and post-rolls and
 * pause ads, together with a map of ad items keyed by string, all filled by Gson from matching
 * JSON keys. The four slot fields are mutable holders set by callers. They are left out of equals,
 * hashCode and toString, which cover only the constructor values.
 */
package ad.model

import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap

/**
 * elements keeps Gson's insertion-ordered map type, so its entries iterate in the order they
 * appear in the JSON.
 */
class AdPlacements(
    @field:SerializedName("logo_tr") val logoTr: AdRules,
    @field:SerializedName("logo_tl") val logoTl: AdRules,
    @field:SerializedName("logo_br") val logoBr: AdRules,
    @field:SerializedName("logo_bl") val logoBl: AdRules,
    @field:SerializedName("prerolls") val prerolls: AdRules,
    @field:SerializedName("jingle") val jingle: AdRules,
    @field:SerializedName("midrolls") val midrolls: AdRules,
    @field:SerializedName("postrolls") val postrolls: AdRules,
    @field:SerializedName("exit_ad") private val exitAd: AdRules,
    @field:SerializedName("comm_ad") val commAd: AdRules,
    @field:SerializedName("house_ad") val houseAd: AdRules,
    @field:SerializedName("pause_ad") val pauseAd: AdRules,
    @field:SerializedName("content_pool") val contentPool: AdRules,
    @field:SerializedName("elements") val elements: LinkedTreeMap<String, AdItem>,
    private val clientObj: Any,
)
{
    /**
     * Null until a caller assigns it; changing a slot never affects equality or hashing.
     */
    var slot1: AdItem? = null
    var slot2: AdItem? = null
    var slot3: AdItem? = null
    var slot4: AdItem? = null

    /**
     * AdRules, as declared, does not override equals, so the rule fields match only when both
     * sides hold the very same AdRules object, while elements is compared by map contents.
     */
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if ((other is AdPlacements) == false) return false
        val that = other as AdPlacements
        if (logoTr != that.logoTr) return false
        if (logoTl != that.logoTl) return false
        if (logoBr != that.logoBr) return false
        if (logoBl != that.logoBl) return false
        if (prerolls != that.prerolls) return false
        if (jingle != that.jingle) return false
        if (midrolls != that.midrolls) return false
        if (postrolls != that.postrolls) return false
        if (exitAd != that.exitAd) return false
        if (commAd != that.commAd) return false
        if (houseAd != that.houseAd) return false
        if (pauseAd != that.pauseAd) return false
        if (contentPool != that.contentPool) return false
        if (elements != that.elements) return false
        return if (clientObj != that.clientObj) false else true
    }

    /**
     * Combines the same values equals checks, multiplying by 31 at each step; rule hashes are
     * identity based for the same reason as in equals.
     */
    override fun hashCode(): Int
    {
        var hash = logoTr.hashCode()
        hash = hash * 31 + logoTl.hashCode()
        hash = hash * 31 + logoBr.hashCode()
        hash = hash * 31 + logoBl.hashCode()
        hash = hash * 31 + prerolls.hashCode()
        hash = hash * 31 + jingle.hashCode()
        hash = hash * 31 + midrolls.hashCode()
        hash = hash * 31 + postrolls.hashCode()
        hash = hash * 31 + exitAd.hashCode()
        hash = hash * 31 + commAd.hashCode()
        hash = hash * 31 + houseAd.hashCode()
        hash = hash * 31 + pauseAd.hashCode()
        hash = hash * 31 + contentPool.hashCode()
        hash = hash * 31 + elements.hashCode()
        hash = hash * 31 + clientObj.hashCode()
        return hash
    }

    /**
     * Labels the output AdSpec and includes clientObj but not the slots.
     */
    override fun toString(): String
    {
        return ("AdSpec(logoTR=" + logoTr
                + ", logoTL=" + logoTl
                + ", logoBR=" + logoBr
                + ", logoBL=" + logoBl
                + ", prerolls=" + prerolls
                + ", jingle=" + jingle
                + ", midrolls=" + midrolls
                + ", postrolls=" + postrolls
                + ", exitAd=" + exitAd
                + ", commAd=" + commAd
                + ", houseAd=" + houseAd
                + ", pauseAd=" + pauseAd
                + ", contentPool=" + contentPool
                + ", elements=" + elements
                + ", clientObj=" + clientObj + ")")
    }
}
