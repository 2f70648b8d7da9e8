/*
 * Builds the EPG download use case: UseCaseModule.instance.provideEpgDownloadUseCase wraps the
 * SQLite download helper, config and dispatcher in a DownloadDatabaseUseCase for every flavor, and
 * the result is returned as a CategoryApi through ProviderResolver.resolve.
 */
package app.provider;

import app.epg.CategoryApi;
import kotlinx.coroutines.CoroutineDispatcher;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.epg.EpgSQLiteDownloadHelper;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class EpgDownloadUseCaseProvider implements ProviderModule {
    public static CategoryApi provideEpgDownloadUseCase(final EpgSQLiteDownloadHelper downLoadUseCase,
                                                                        final ILiTVConfig configUseCase,
                                                                        final CoroutineDispatcher executor) {
        return ProviderResolver.resolve(UseCaseModule.instance.provideEpgDownloadUseCase(downLoadUseCase, configUseCase, executor));
    }
}
