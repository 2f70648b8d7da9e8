package ad.controller

import ad.model.AdItem
import ad.model.AdPlacements
import ad.model.AdRules
import com.normedex.lib.liads.AdRoll

/**
 * Runs the ad rolls of a channel (pre-, mid- and post-roll) from an ad spec and reports each roll
 * through the ad callback; also hands out the logo ads and the pause ad of the spec.
 */
interface AdController {
    fun startPreRoll()

    fun startMidRoll()

    fun startPostRoll()

    fun getAdPart(rollkey: AdRoll): AdRules?

    fun setAdEnabled(adEnabled: Boolean)

    fun setAdSpec(adSpec: AdPlacements?)

    fun setAdScheduleChecker(checker: ((AdRoll) -> Boolean)?)

    fun setAdCallback(callback: ((AdRoll) -> Unit)?)

    fun onAdItemFinish(roll: AdRoll)

    fun getAds(): List<AdItem>

    fun getPauseAd(): AdItem?
}
