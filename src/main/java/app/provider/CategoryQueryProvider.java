/*
 * Builds an EpgCategoryQueryDao by passing the caller's dispatcher and database helper to
 * EpgDaoFactory.INSTANCE, which creates a new EpgCategoryQueryDaoImpl on every call.
 */
package app.provider;

import com.normedex.lib.api.epg.EpgSQLiteDBHelper;
import com.normedex.lib.api.epg.query.EpgCategoryQueryDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class CategoryQueryProvider implements Factory {


    public CategoryQueryProvider() {

    }

    /**
     * Neither argument is checked here; only the returned DAO goes through the null check.
     */
    public static EpgCategoryQueryDao provideCategoryQueryDao(CoroutineDispatcher dispatcher, EpgSQLiteDBHelper dbHelper) {
        return Preconditions.checkNotNullFromProvides(
                EpgDaoFactory.INSTANCE.createCategoryQueryDao(
                        dispatcher,
                        dbHelper
                )
        );
    }

}
