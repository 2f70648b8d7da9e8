/*
 * Selects logo ads from a rule's groups of element ids. collectAds looks up each id in itemMap and
 * keeps items whose users value is "All" or matches the price type. It drops groups left empty and
 * pairs each kept group with its sampling value in the returned PlayerControl. getLogo2 rolls the
 * rule's ratio, keeps a random subset of groups, flattens them and falls back to the default ad.
 * buildSlotGroup instead wraps each kept group in a nested AdQueue. Items found in itemMap have
 * partObjType overwritten in place, so the shared map is mutated.
 */
package ad.logo

import ad.model.AdItem
import ad.model.AdQueue
import ad.model.AdRules
import com.google.gson.internal.LinkedTreeMap
import com.normedex.lib.utils.Log
import java.util.Random

class LogoAdSelector {

    fun getLogo2(adRules: AdRules, defaultAd: AdItem?, isPlayAdFromGetUrlsApi: Boolean, itemMap: LinkedTreeMap<String, AdItem>): List<AdItem> {
        Log.c("LiAdsLogo", "getLogo(${adRules.partObjType}) adPart = ${adRules.elementIds}, isPlayAdFromGetURLsApi = $isPlayAdFromGetUrlsApi")

        // partObjType, adObjSampling and elementIds must be non-null, or the !! throws before
        // anything else runs.
        var adSlots = collectAds(isPlayAdFromGetUrlsApi, adRules.partObjType!!, adRules.adObjSampling!!, adRules.elementIds!!, itemMap).slotGroups
        Log.c("LiAdsLogo", "getLogo(${adRules.partObjType}), adSlots = $adSlots")
        if (adSlots.isNullOrEmpty()) {
            return if (defaultAd != null) listOf(defaultAd) else emptyList()
        }

        // The ratio is checked only after slots are found. A ratio of 3 hits on rolls 1 to 3,
        // about 30% of calls; 10 or more always hits and 0 or less never does.
        if (!isHitSampling(adRules.partobjRatio)) {
            return if (defaultAd != null) listOf(defaultAd) else emptyList()
        }

        val elementSampling = getElementSampling(adRules)
        Log.c("LiAdsLogo", "getLogo(${adRules.partObjType}), elementSampling = $elementSampling, adSlots = $adSlots")

        val samplingAdSlots = sampleSlots(elementSampling, adSlots)
        Log.c("LiAdsLogo", "getLogo(${adRules.partObjType}), elementSampling = $elementSampling, samplingAdSlots = $samplingAdSlots")

        val result = samplingAdSlots.flatten()

        Log.c("LiAdsLogo", "getLogo(${adRules.partObjType}), result = $result")
        return when {
            (defaultAd != null && result.isEmpty()) -> {
                defaultAd.partObjType = adRules.partObjType!!
                listOf(defaultAd)
            }
            else -> {
                // Items are stamped again here, since collectAds already set the same type on
                // them.
                result.forEach {
                    it.partObjType = adRules.partObjType!!
                }
                result
            }
        }
    }

    fun buildSlotGroup(adRules: AdRules, isPlayAdFromGetUrlsApi: Boolean, itemMap: LinkedTreeMap<String, AdItem>): AdQueue? {
        val control = collectAds(isPlayAdFromGetUrlsApi, adRules.partObjType!!, adRules.adObjSampling!!, adRules.elementIds!!, itemMap)
        val slotGroups = control.slotGroups
        if (slotGroups.isNullOrEmpty()) {
            return null
        } else {
            val elementSampling = getElementSampling(adRules)
            val subSlotGroups = arrayListOf<Any?>()
            for ((index, items) in slotGroups.withIndex()) {
                // samplings lines up with slotGroups by index because collectAds appends to both
                // together. A null sampling value throws here.
                subSlotGroups += AdQueue(control.samplings[index]!!, items as ArrayList<Any?>, adRules.partObjType!!)
            }

            // With a positive guaranteed count, the rule's filling is not passed to the outer
            // queue.
            return when {
                (adRules.guaranteedElementCount > 0) -> {
                    AdQueue(elementSampling, subSlotGroups, "slots")
                }
                else -> {
                    AdQueue(elementSampling, subSlotGroups, "slots", adRules.filling)
                }
            }
        }
    }

    fun sampleSlots(elementSampling: Int, adSlots: ArrayList<ArrayList<AdItem>>): List<List<AdItem>> {
        // Zero or less, or any value at least the slot count, keeps every slot. With 5 slots and a
        // sampling of 2, two random slots are kept.
        val n = if (elementSampling <= 0) {
            adSlots.size
        } else if (elementSampling >= adSlots.size) {
            adSlots.size
        } else {
            elementSampling
        }
        // Shuffling before take gives distinct slots in random order, even when every slot is
        // kept.
        return adSlots.asSequence().shuffled().take(n).toList()
    }

    /**
     * The three pool types return -1, which sampleSlots treats as keeping every slot.
     */
    fun getElementSampling(adRules: AdRules) = when {
        (adRules.partObjType == "house_ad") -> {
            -1
        }
        (adRules.partObjType == "comm_ad") -> {
            -1
        }
        (adRules.partObjType == "content_pool") -> {
            -1
        }
        else -> {
            adRules.elementSampling
        }
    }

    fun collectAds(isPlayAdFromGetUrlsApi: Boolean, adType: String, samplingValues: Array<Int?>, slotGroups: ArrayList<ArrayList<String>>, itemMap: LinkedTreeMap<String, AdItem>): PlayerControl {
        val result = PlayerControl()
        val priceType = getPriceType(isPlayAdFromGetUrlsApi)
        for ((index, idList) in slotGroups.withIndex()) {
            val tmpAdSlot = ArrayList<AdItem>()
            for (id in idList) {
                // Ids missing from itemMap are skipped silently.
                itemMap[id]?.let {
                    it.partObjType = adType
                    // An item with any other users value is left out of the slot, but it still has
                    // its partObjType changed.
                    if (it.users == "All") {
                        tmpAdSlot.add(it)
                    } else if (it.users == priceType) {
                        tmpAdSlot.add(it)
                    }
                }
            }
            if (!tmpAdSlot.isNullOrEmpty()) {
                result.slotGroups += tmpAdSlot

                // index is the position in the original groups, not among kept ones. If group 1 is
                // dropped, group 2 still reads samplingValues[2]. Groups past the end of the array
                // get 0.
                if (index < samplingValues.size) {
                    result.samplings += samplingValues[index]
                } else {
                    result.samplings += 0
                }
            }
        }
        return result
    }

    /**
     * A call from the getUrls API counts as "Free" and any other call as "Pay"; collectAds
     * compares this with each item's users value.
     */
    fun getPriceType(isPlayAdFromGetUrlsApi: Boolean) = if (isPlayAdFromGetUrlsApi) {
        "Free"
    } else {
        "Pay"
    }

    fun isHouseOrCommAd(ad: AdQueue) = ad.label == "house_ad" || ad.label == "comm_ad"

    // Hit when a roll of 1..10 does not exceed the given ratio.
    fun isHitSampling(sampling: Int): Boolean {
        val sample = Random().nextInt(10) + 1
        return sample <= sampling
    }

    private fun isContentPoolKey(s: String) = s == "content_pool"

    /**
     * Public access to the private key check.
     */
    fun isContentPoolType(s: String) = isContentPoolKey(s)
    
    companion object {
    }
}
