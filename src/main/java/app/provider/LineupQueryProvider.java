/*
 * Builds an EpgLineupQueryDao by passing the caller's dispatcher and database helper to
 * EpgDaoFactory.INSTANCE, which creates a new EpgLineupQueryDaoImpl on every call.
 */
package app.provider;

import com.normedex.lib.api.epg.EpgSQLiteDBHelper;
import com.normedex.lib.api.epg.query.EpgLineupQueryDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class LineupQueryProvider implements Factory {


    public LineupQueryProvider() {

    }

    /**
     * Neither argument is checked here; only the returned DAO goes through the null check.
     */
    public static EpgLineupQueryDao provideLineupQueryDao(CoroutineDispatcher dispatcher, EpgSQLiteDBHelper dbHelper) {
        return Preconditions.checkNotNullFromProvides(
                EpgDaoFactory.INSTANCE.createLineupQueryDao(
                        dispatcher,
                        dbHelper
                )
        );
    }

}
