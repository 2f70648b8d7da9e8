package mapper

import ad.model.AdItem
import ad.model.AdPlacements
import ad.model.AdRules
import com.google.gson.internal.LinkedTreeMap
import com.normedex.lib.api.ad.obj.LiAds3DTO

/**
 * Maps a lineup's LiAds set (the liads map of the lineup-lite answer) to the ad spec the LiAds
 * player reads. A placement the set leaves out gets a rule naming no elements, so nothing plays
 * there; a lineup without a set gets null.
 */
class AdSpecMapper {
    private val itemMapper = LogoMapper()

    fun map(dto: LiAds3DTO?): AdPlacements? {
        dto ?: return null
        fun rules(r: AdRules?) = r ?: AdRules(ArrayList(), 0, 0, 0, 0, 0, arrayOf(), arrayOf(), 0, "", -1, -1, null, 0, null)
        val elements = LinkedTreeMap<String, AdItem>()
        dto.elements?.forEach { (id, element) -> elements[id] = itemMapper.map(element) }
        return AdPlacements(
            rules(dto.logoTr), rules(dto.logoTl), rules(dto.logoBr), rules(dto.logoBl), rules(dto.prerolls),
            rules(dto.jingle), rules(dto.midrolls), rules(dto.postrolls), rules(dto.exitAd), rules(dto.commAd),
            rules(dto.houseAd), rules(dto.pauseAd), rules(dto.contentPool), elements, ""
        )
    }
}
