/*
 * Builds the EpgApi through UseCaseModule.instance.provideScheduleUseCase, which combines the
 * dispatcher, the schedule query DAO and EpgRuleUtils into an EpgScheduleQueryUseCase with no
 * flavor switch, and returns it through ProviderResolver.resolve.
 */
package app.provider;

import app.epg.EpgApi;
import kotlinx.coroutines.CoroutineDispatcher;
import com.normedex.lib.api.epg.query.EpgRuleUtils;
import com.normedex.lib.api.epg.query.EpgScheduleQueryDao;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ScheduleUseCaseProvider implements ProviderModule {
    public static EpgApi provideScheduleUseCase(final CoroutineDispatcher executor,
                                                                final EpgScheduleQueryDao epgScheduleQueryUseCase,
                                                                final EpgRuleUtils epgRuleUtils) {

        return ProviderResolver.resolve(UseCaseModule.instance.provideScheduleUseCase(executor,epgScheduleQueryUseCase, epgRuleUtils));
    }
}
