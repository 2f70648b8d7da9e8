package app.provider;

import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.SearchProgramApi;
import app.api.SectionMenuApi;
import app.epg.ConfigApi;
import app.epg.ProgramApi;
import coroutines.ApiConfig;
import inject.ProviderModule;
import inject.ProviderResolver;
import settings.SettingsStore;

public abstract class SearchProgramUseCaseFactory implements ProviderModule {
    /**
     * ApiConfig comes first here, ahead of the config, unlike the menu and series factories.
     * provideSeriesInformationUseCase follows the same order and returns a ProgramApi.
     */
    public static ProgramApi provide(ApiConfig apiConfig, ILiTVConfig config, SearchProgramApi programApi, ConfigApi configApi, SettingsStore settingsStore, SectionMenuApi sectionMenuApi) {
        return (ProgramApi) ProviderResolver.requireProvided(UseCaseModule.INSTANCE.provideSearchProgramUseCase(apiConfig, config, programApi, configApi, settingsStore, sectionMenuApi));
    }
}
