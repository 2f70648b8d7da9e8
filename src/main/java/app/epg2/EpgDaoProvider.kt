package app.epg2

import com.normedex.lib.api.epg.query.EpgLineupQueryDao

/**
 * Holds the lineup DAO of the EPG database for the channel searches.
 */
class EpgDaoProvider(private val lineupQueryDao: EpgLineupQueryDao) {
    fun getLineupQueryDao(): EpgLineupQueryDao = lineupQueryDao
}
