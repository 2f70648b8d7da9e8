/*
 * Builds an AppUpdateChecker through UseCaseModule.instance.provideSettingsStore, which creates an
 * AppUpdateUseCase from the Context and the config, and returns it through
 * ProviderResolver.resolve.
 */
package app.provider;

import android.content.Context;

import app.update.AppUpdateChecker;
import com.normedex.lib.api.ILiTVConfig;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class SettingsStoreProvider implements ProviderModule {
    public static AppUpdateChecker provideSettingsStore(Context context,  ILiTVConfig configUseCase) {
        return ProviderResolver.resolve(UseCaseModule.instance.provideSettingsStore(context, configUseCase));
    }
}
