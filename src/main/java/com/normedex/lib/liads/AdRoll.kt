/*
 * Lists the ad break kinds and flow states passed between AdRollManager and its callback; each
 * instance also holds mutable per-roll counters and a session, which the object rolls keep between
 * breaks until resetRoll clears them.
 */
package com.normedex.lib.liads

import ad.model.AdItem
import ad.model.AdSession

sealed class AdRoll {

    object Jingle : AdRoll()

    object PreRoll : AdRoll()

    object MidRoll : AdRoll()

    object PostRoll : AdRoll()

    object Idle : AdRoll()

    object Empty : AdRoll()

    object Pending : AdRoll()

    data class ContentPool(val midrollOrPostRoll: AdRoll) : AdRoll()

    data class AllAdCompleted(val roll: AdRoll, val isSkip: Boolean = false) : AdRoll()

    var fallbackCount: Int = 0

    var impressedCreativeIds: ArrayList<String> = arrayListOf()

    val impressedAds: ArrayList<AdItem> = arrayListOf()

    // guaranteedElementCount
    var guarantee: Int = -1

    var rollSpec: AdSession = AdSession(AdItem.createEmpty(), impressedCreativeIds)
}
