/*
 * Builds the LoadApi through UseCaseModule.instance.provideMainContentUseCase, which wraps the
 * main-content API, config and dispatcher in a MainContentUseCase with no flavor switch, and
 * returns it through ProviderResolver.resolve.
 */
package app.provider;

import app.epg.LoadApi;
import kotlinx.coroutines.CoroutineDispatcher;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.GetMainContentApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class MainContentUseCaseProvider implements ProviderModule {
    public static LoadApi provideMainContentUseCase(final GetMainContentApi MainContentModel,
                                                                    final ILiTVConfig configUseCase,
                                                                    final CoroutineDispatcher Executor) {
        return ProviderResolver.resolve(UseCaseModule.instance.provideMainContentUseCase(MainContentModel, configUseCase, Executor));
    }
}
