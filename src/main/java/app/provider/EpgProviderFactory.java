/*
 * Chooses and builds the EPG loader and search-suggestion objects, switching implementation on
 * UseCaseModule.instance.isTyt(), and wraps a lineup query DAO in an EpgDaoProvider. The flag is
 * read again on every call, so a change to it affects only objects built afterwards.
 */
package app.provider;

import app.epg2.EpgDaoProvider;
import app.epg2.EpgLineupSearchChannel;
import app.epg2.SqliteSearchChannel;
import app.search3.EpgLoader;
import app.search4.PatternSearchSuggestion;
import app.search4.RemoteSearchSuggestion;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.epg.EpgSQLiteDBHelper;
import com.normedex.lib.api.epg.EpgSQLiteDownloadHelper;
import com.normedex.lib.api.epg.query.EpgLineupQueryDaoImpl;
import kotlinx.coroutines.Dispatchers;

public final class EpgProviderFactory {

    /**
     * When isTyt() is true the loader is a SqliteSearchChannel, otherwise it is an
     * EpgLineupSearchChannel; both receive the same three arguments.
     */
    public final EpgLoader createEpgLoader(ILiTVConfig config, EpgSQLiteDownloadHelper downloadHelper, EpgDaoProvider epgLoader2Dao) {
        return UseCaseModule.instance.isTyt() ?
                new SqliteSearchChannel(config, downloadHelper, epgLoader2Dao) :
                new EpgLineupSearchChannel(config, downloadHelper, epgLoader2Dao);
    }

    /**
     * Uses the same switch, giving a RemoteSearchSuggestion when true and a
     * PatternSearchSuggestion when false.
     */
    public final EpgLoader createEpgSource(ILiTVConfig config) {
        return UseCaseModule.instance.isTyt() ?
                new RemoteSearchSuggestion(config) :
                new PatternSearchSuggestion(config);
    }

    /**
     * The inner DAO is given Dispatchers.IO instead of a caller-supplied dispatcher, unlike
     * EpgDaoFactory.createLineupQueryDao.
     */
    public final EpgDaoProvider createEpgLineupDao(EpgSQLiteDBHelper epgSQLiteDBHelper) {
        return new EpgDaoProvider(
                new EpgLineupQueryDaoImpl(
                        Dispatchers.getIO(),
                        epgSQLiteDBHelper
                )
        );
    }

}
