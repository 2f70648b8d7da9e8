package ad.logo

import ad.model.AdItem

/**
 * What LogoAdSelector.collectAds gathers: the non-empty slot groups and, index for index, the
 * sampling value of each.
 */
class PlayerControl {
    val slotGroups = ArrayList<ArrayList<AdItem>>()

    val samplings = ArrayList<Int?>()
}
