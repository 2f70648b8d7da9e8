/*
 * Helpers used by playback and menu rules. They step to the next or previous episode across a
 * TytSeries' sections and seasons, pick asset URLs and CDN keys, and filter content types against
 * a map's keys. Others read menu ids by menu type, check login and charge mode, read fields by
 * reflection, and test an off-shelf date. The methods don't call one another, and the only shared
 * state is the date format that isOffShelfDayLessThanOneMonth uses.
 */
package app.rules

import com.google.gson.internal.LinkedTreeMap
import com.normedex.lib.api.account.obj.LoginDTO
import com.normedex.lib.api.ccc.obj.ContentTypeDTO
import com.normedex.lib.api.ccc.obj.MenuItemDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.utils.Log
import com.tyt.lib.api.ccc.obj.TytProgramInfo
import com.tyt.lib.api.load.TytLoadServiceUrlDTO
import java.text.SimpleDateFormat
import java.util.Locale
import tyt.model.TytEpisode
import tyt.model.TytSeries

open class RuleUtils {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN)

    /**
     * Searches the seasons of each section in order, and the first season containing the id
     * decides the result. That result is the following episode in the same season, or else the
     * first episode of the next season in the same section. It is null if that candidate is not
     * uploaded, and the search goes no further. For example, an id at index 2 of a 3-episode
     * season gives episode 0 of the next season.
     */
    fun findNextProgram(currentContentId: String?, tytSeries: TytSeries): TytEpisode? {
        if (currentContentId.isNullOrEmpty()) return null
        if (tytSeries.hasNoEpisodes()) return null
        val sections = tytSeries.sections
        if (sections.isNullOrEmpty()) return null
        for (section in sections) {
            val seasons = section.seasons
            if (seasons.isNullOrEmpty()) continue
            for (seasonIdx in seasons.indices) {
                val episodes = seasons[seasonIdx].episodes
                if (episodes.isNullOrEmpty()) continue
                val index = episodes.indexOfFirst { currentContentId == it.contentId }
                if (index != -1 && index + 1 < episodes.size) {
                    val nextEpisode = episodes[index + 1]
                    return if (nextEpisode.isUploaded) nextEpisode else null
                }
                if (index != -1 && seasonIdx + 1 < seasons.size) {
                    val nextSeason = seasons[seasonIdx + 1].episodes
                    if (!nextSeason.isNullOrEmpty()) {
                        val nextEpisode = nextSeason[0]
                        return if (nextEpisode.isUploaded) nextEpisode else null
                    }
                }
            }
        }
        return null
    }

    /**
     * Mirrors findNextProgram, but returns the candidate without checking isUploaded. The first
     * episode of a season steps back to the last episode of the previous season in the same
     * section, and never into an earlier section.
     */
    fun findPreviousProgram(currentContentId: String?, tytSeries: TytSeries): TytEpisode? {
        if (currentContentId.isNullOrEmpty()) return null
        if (tytSeries.hasNoEpisodes()) return null
        val sections = tytSeries.sections
        if (sections.isNullOrEmpty()) return null
        for (section in sections) {
            val seasons = section.seasons
            if (seasons.isNullOrEmpty()) continue
            for (seasonIdx in seasons.indices) {
                val episodes = seasons[seasonIdx].episodes
                if (episodes.isNullOrEmpty()) continue
                val index = episodes.indexOfFirst { currentContentId == it.contentId }
                if (index != -1 && index - 1 >= 0) {
                    return episodes[index - 1]
                }
                if (index != -1 && seasonIdx - 1 >= 0 && seasonIdx - 1 < seasons.size) {
                    val prevSeason = seasons[seasonIdx - 1].episodes
                    if (!prevSeason.isNullOrEmpty()) {
                        return prevSeason[prevSeason.size - 1]
                    }
                }
            }
        }
        return null
    }

    /** The series' episode of the given content id, or null. */
    fun findContentInfo(contentId: String?, tytSeries: TytSeries): TytEpisode? {
        if (contentId.isNullOrEmpty()) return null
        // Flattens sections, seasons and episodes in order and treats null lists as empty; when
        // ids are duplicated, the first match wins.
        return tytSeries.sections.orEmpty().flatMap { it.seasons.orEmpty() }.flatMap { it.episodes.orEmpty() }
            .firstOrNull { it.contentId == contentId }
    }

    fun getFirstAssetUrl(urlDTO: TytLoadServiceUrlDTO?): String? {
        val urls = urlDTO?.assetUrls ?: return null
        if (urls.isEmpty()) return null
        return urls[0]
    }

    /**
     * A channel type, matched in any case, uses the lineup's cdn alone, or an empty string when
     * cdn is null. Other types need an asset and are joined with "#": cdn "abc" and asset id 7
     * give "abc#7".
     */
    fun buildCdnKey(programInfo: EpgLineupDTO, asset: EpgScheduleDTO?): String {
        return if (programInfo.contentType.equals("channel", true)) {
            programInfo.cdn ?: ""
        } else {
            if (asset == null) return ""
            programInfo.cdn + "#" + asset.assetId
        }
    }

    /**
     * Keeps each ContentTypeDTO whose contentType equals a non-empty key of contentMap, in the
     * order of contentTypes and at most once each. Elements are cast, so a list item that is not a
     * ContentTypeDTO, or a non-String key checked before a match, throws ClassCastException.
     */
    fun filterByContentTypes(contentTypes: List<*>, contentMap: LinkedTreeMap<*, *>): List<*> {
        val contentTypeList = ArrayList<Any?>()
        val iterator = contentMap.entries.iterator()
        while (iterator.hasNext()) {
            contentTypeList.add(iterator.next().key)
        }
        val filtered = ArrayList<Any?>()
        val types = contentTypes.iterator()
        while (types.hasNext()) {
            val contentType = types.next() as ContentTypeDTO
            val typeIterator = contentTypeList.iterator()
            while (typeIterator.hasNext()) {
                val typeValue = typeIterator.next() as String
                if (!typeValue.isEmpty() && typeValue == contentType.contentType) {
                    filtered.add(contentType)
                    break
                }
            }
        }
        return filtered
    }

    /**
     * Returns the menu id only for menu type C, and an empty string otherwise.
     */
    fun getCMenuId(menu: MenuItemDTO): String {
        if (menu.menuType == "C") {
            return menu.menuId
        }
        return ""
    }

    /**
     * Returns the menu id for menu types G and F, and an empty string for any other type.
     */
    fun getGOrFMenuId(menuItem: MenuItemDTO): String {
        return if (menuItem.menuType == "G" || menuItem.menuType == "F") {
            menuItem.menuId
        } else {
            ""
        }
    }

    /**
     * True only when checkFlag is set, currentId is null or non-empty, and the two ids differ. For
     * example, ("a","b",true) is true, ("a","",true) is false, and (null,null,true) is false.
     */
    fun isMismatchedId(cachedId: String?, currentId: String?, checkFlag: Boolean): Boolean {
        return checkFlag && currentId?.isEmpty() != true
                && cachedId != currentId
    }

    fun isMenuTypeF(menu: MenuItemDTO): Boolean = menu.menuType == "F"

    /**
     * A null type counts as not L, because null.equals("l", true) is false.
     */
    fun isNotLType(contentType: String?): Boolean = !contentType.equals("l", true)

    fun isLoggedIn(loginUser: LoginDTO?): Boolean = loginUser != null
            && !loginUser.accountId.isNullOrEmpty()
            && !loginUser.token.isNullOrEmpty()

    /**
     * Only a charge mode of F, in any case, skips login, and a null charge mode requires it.
     */
    fun isNeedToLogin(programInfo: TytProgramInfo): Boolean {
        Log.e("LiTVRuleUtils", " isNeedToLogin chargeMode = " + programInfo.charge_mode)
        return programInfo.charge_mode == null || !programInfo.charge_mode.equals("F", true)
    }

    fun isTypeX(type: String?): Boolean = "X" == type

    /**
     * The value of the program's field named fieldName, as text, for filtering and sorting by a
     * field the filter names. Null when the program has no such field or its value is null.
     */
    fun getFieldValue(program: Any, fieldName: String?): String? {
        // Looks only at fields declared on the program's own class, not its superclasses; setting
        // isAccessible lets private fields be read.
        val field = program.javaClass.declaredFields.firstOrNull { it.name == fieldName } ?: return null
        field.isAccessible = true
        return field.get(program)?.toString()
    }

    /**
     * True when the day is at most 30 days after currentTime, which includes past days. A day 40
     * days ahead gives false, a day 10 days ahead gives true, and a parse failure gives false.
     */
    fun isOffShelfDayLessThanOneMonth(offShelfDay: String?, currentTime: Long = System.currentTimeMillis()): Boolean {
        if (offShelfDay == null || offShelfDay.isEmpty()) return false
        try {
            // Parsed as midnight in the default time zone, so a day later than currentTime counts
            // from that midnight.
            val date = dateFormat.parse(offShelfDay)
            // 30 days in milliseconds
            return (date?.time ?: 0L) - currentTime <= 2592000000L
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    companion object
}
