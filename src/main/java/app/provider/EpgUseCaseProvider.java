/*
 * Forwards the config, session state, EPG SQLite helpers and a dispatcher to
 * UseCaseModule.instance.provideEpgUseCase and returns its DeviceApi through
 * ProviderResolver.resolve. With useTyt set the result is a TytGetConfigFlow, which is not given
 * the download helper; otherwise a GetLiTVConfigUseCase receives all five arguments.
 */
package app.provider;

import app.epg.DeviceApi;
import app.epg.SessionState;
import kotlinx.coroutines.CoroutineDispatcher;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.epg.EpgSQLiteDBHelper;
import com.normedex.lib.api.epg.EpgSQLiteDownloadHelper;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class EpgUseCaseProvider implements ProviderModule {
    public static DeviceApi provideEpgUseCase(final ILiTVConfig configUseCase,
                                                              final SessionState sourceUseCase,
                                                              final EpgSQLiteDownloadHelper epgDownLoadUseCase,
                                                              final EpgSQLiteDBHelper epgDBUseCase,
                                                              final CoroutineDispatcher executor) {
        return ProviderResolver.resolve(UseCaseModule.instance.provideEpgUseCase(configUseCase, sourceUseCase, epgDownLoadUseCase, epgDBUseCase, executor));
    }
}
