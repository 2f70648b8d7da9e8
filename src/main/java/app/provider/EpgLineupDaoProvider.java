/*
 * Supplies an EpgDaoProvider by asking the given EpgProviderFactory to wrap a lineup DAO over the
 * database helper.
 */
package app.provider;

import app.epg2.EpgDaoProvider;
import com.normedex.lib.api.epg.EpgSQLiteDBHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class EpgLineupDaoProvider implements Factory {


    public EpgLineupDaoProvider() {

    }

    /**
     * The factory arrives as an argument rather than a singleton, and a null result throws a
     * NullPointerException.
     */
    public static EpgDaoProvider provideEpgLineupDao(EpgProviderFactory epgProviderFactory, EpgSQLiteDBHelper epgSQLiteDBHelper) {
        return Preconditions.checkNotNullFromProvides(
                epgProviderFactory.createEpgLineupDao(epgSQLiteDBHelper)
        );
    }

}
