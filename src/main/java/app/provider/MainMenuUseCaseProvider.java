/*
 * Builds the RefreshApi: UseCaseModule.instance.provideMainMenuUseCase combines the config, the
 * ACS main-menu API and a content-type ConfigApi into a MainMenuUseCaseImpl for every flavor.
 * Because that ConfigApi is an argument, it has to be built before this provider is called.
 */
package app.provider;

import app.epg.ConfigApi;
import app.epg.RefreshApi;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.acs.GetAcsMainMenuApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class MainMenuUseCaseProvider implements ProviderModule {
    public static RefreshApi provideMainMenuUseCase(final ILiTVConfig configUseCase,
                                                                    final GetAcsMainMenuApi GetACSMainMenuUseCase,
                                                                    final ConfigApi getContentTypeUseCase) {

        return ProviderResolver.resolve(UseCaseModule.instance.provideMainMenuUseCase(configUseCase, GetACSMainMenuUseCase, getContentTypeUseCase));
    }
}
