/*
 * Builds the SessionState: UseCaseModule.instance.provideSourceUseCase logs the useTyt flag and
 * creates a SessionStateImpl from the dispatcher and the PreferenceStore, which is returned
 * through ProviderResolver.resolve.
 */
package app.provider;

import app.epg.SessionState;
import app.normedex.PreferenceStore;
import kotlinx.coroutines.CoroutineDispatcher;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class SourceUseCaseProvider implements ProviderModule {
    public static SessionState provideSourceUseCase(CoroutineDispatcher Executor, PreferenceStore PreferenceHandler) {
        return ProviderResolver.resolve(UseCaseModule.instance.provideSourceUseCase(Executor, PreferenceHandler));
    }
}
