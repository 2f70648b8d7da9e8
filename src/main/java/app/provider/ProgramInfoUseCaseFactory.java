/*
 * Supplies a ChannelApi by forwarding thirteen collaborators, in declaration order, to
 * UseCaseModule.instance.provideProgramInfoUseCase, then passing the result through
 * ProviderResolver.requireProvided and casting it.
 */
package app.provider;

import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.GetProgramInfoApi;
import com.normedex.lib.api.ccc.GetSimpleProgramBySeriesApi;
import com.normedex.lib.domain.account.LiTVAccountHolder;
import app.acs2.api.AcsDetailApi;
import app.api.ccc.ServiceCall;
import app.api.ProgramInfoService;
import app.bookmark.BookmarkRepository;
import app.epg.ChannelApi;
import app.epg.ConfigApi;
import app.epg.MenuApi;
import app.normedex.ErrorMapper;
import app.rules.RuleUtils;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ProgramInfoUseCaseFactory implements ProviderModule {
    /**
     * subscriptionStore and recordStore are both ProgramInfoService, and ApiModule's
     * getSubscriptionStore and getRecordStore build them with identical arguments; keep their
     * positions in the delegate call aligned, since swapping them would still compile.
     */
    public static ChannelApi provide(ILiTVConfig config, GetProgramInfoApi getProgramInfoApi, GetSimpleProgramBySeriesApi getSimpleProgramBySeriesApi, MenuApi menuApi, BookmarkRepository bookmarkRepository, RuleUtils ruleUtils, ErrorMapper errorMapper, LiTVAccountHolder accountHolder, ConfigApi configApi, ProgramInfoService subscriptionStore, ProgramInfoService recordStore, ServiceCall serviceCall, AcsDetailApi acsDetailApi) {
        return (ChannelApi) ProviderResolver.requireProvided(UseCaseModule.instance.provideProgramInfoUseCase(config, getProgramInfoApi, getSimpleProgramBySeriesApi, menuApi, bookmarkRepository, ruleUtils, errorMapper, accountHolder, configApi, subscriptionStore, recordStore, serviceCall, acsDetailApi));
    }
}
