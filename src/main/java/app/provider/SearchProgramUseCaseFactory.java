/*
 * Supplies a ProgramApi by forwarding six arguments, in order, to
 * UseCaseModule.instance.provideSearchProgramApiUseCase and passing the result through
 * ProviderResolver.requireProvided.
 */
package app.provider;

import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.SearchProgramApi;
import app.api.SectionMenuApi;
import app.epg.ConfigApi;
import app.epg.ProgramApi;
import kotlinx.coroutines.CoroutineDispatcher;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class SearchProgramUseCaseFactory implements ProviderModule {
    /**
     * settingsStore and sectionMenuApi are both SectionMenuApi, so a swap between them still
     * compiles.
     */
    public static ProgramApi provide(CoroutineDispatcher apiConfig, ILiTVConfig config, SearchProgramApi programApi, ConfigApi configApi, SectionMenuApi settingsStore, SectionMenuApi sectionMenuApi) {
        return (ProgramApi) ProviderResolver.requireProvided(UseCaseModule.instance.provideSearchProgramApiUseCase(apiConfig, config, programApi, configApi, settingsStore, sectionMenuApi));
    }
}
