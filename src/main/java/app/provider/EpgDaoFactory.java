/*
 * Singleton factory that builds EPG query objects. Each create method returns a new implementation
 * instance, wired with the dispatcher and database helper it is given, plus rule utilities for
 * schedules. CategoryQueryProvider and LineupQueryProvider reach it through INSTANCE.
 */
package app.provider;

import com.normedex.lib.api.epg.EpgSQLiteDBHelper;
import com.normedex.lib.api.epg.query.EpgCategoryQueryDao;
import com.normedex.lib.api.epg.query.EpgCategoryQueryDaoImpl;
import com.normedex.lib.api.epg.query.EpgLineupQueryDao;
import com.normedex.lib.api.epg.query.EpgLineupQueryDaoImpl;
import com.normedex.lib.api.epg.query.EpgRuleUtils;
import com.normedex.lib.api.epg.query.EpgScheduleQueryDao;
import com.normedex.lib.api.epg.query.EpgScheduleQueryDaoImpl;
import kotlinx.coroutines.CoroutineDispatcher;

public final class EpgDaoFactory {

    public static final EpgDaoFactory INSTANCE = new EpgDaoFactory();

    private EpgDaoFactory() {
    }

    /**
     * Returns a new EpgRuleUtils on every call, and that object is the kind createScheduleQueryDao
     * takes as its third argument.
     */
    public final EpgRuleUtils createRuleUtils() {
        return new EpgRuleUtils();
    }

    /**
     * Unlike the lineup and category builders, the schedule DAO also needs an EpgRuleUtils, passed
     * through as the third constructor argument.
     */
    public final EpgScheduleQueryDao createScheduleQueryDao(
            CoroutineDispatcher dispatcher,
            EpgSQLiteDBHelper dbHelper,
            EpgRuleUtils ruleUtils
    ) {
        return new EpgScheduleQueryDaoImpl(
                dispatcher,
                dbHelper,
                ruleUtils
        );
    }

    /**
     * Takes the same two arguments as createCategoryQueryDao, in the same order, and returns a
     * fresh EpgLineupQueryDaoImpl.
     */
    public final EpgLineupQueryDao createLineupQueryDao(
            CoroutineDispatcher dispatcher,
            EpgSQLiteDBHelper dbHelper
    ) {
        return new EpgLineupQueryDaoImpl(
                dispatcher,
                dbHelper
        );
    }

    public final EpgCategoryQueryDao createCategoryQueryDao(
            CoroutineDispatcher dispatcher,
            EpgSQLiteDBHelper dbHelper
    ) {
        return new EpgCategoryQueryDaoImpl(
                dispatcher,
                dbHelper
        );
    }
}
