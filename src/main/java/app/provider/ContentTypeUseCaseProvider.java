/*
 * Passes the config and the content-type API to UseCaseModule.instance.provideContentTypeUseCase,
 * which builds a GetContentTypeUseCase with no flavor switch, and returns that ConfigApi through
 * ProviderResolver.resolve.
 */
package app.provider;

import app.epg.ConfigApi;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.GetContentTypeApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ContentTypeUseCaseProvider implements ProviderModule {
    public static ConfigApi provideContentTypeUseCase(ILiTVConfig configUseCase, GetContentTypeApi contentTypeUseCase) {
        return ProviderResolver.resolve(UseCaseModule.instance.provideContentTypeUseCase(configUseCase, contentTypeUseCase));
    }
}
