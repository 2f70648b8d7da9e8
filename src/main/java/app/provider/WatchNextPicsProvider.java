/*
 * Returns ApiModule.INSTANCE.getWatchNextPicsApi() through ProviderResolver.resolve; UseCaseModule
 * passes a WatchNextDefaultPicsApi only to WatchNextLitvSource, which it builds when useTyt is
 * off.
 */
package app.provider;

import com.normedex.lib.api.fino.launcher.watch_next.WatchNextDefaultPicsApi;

import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class WatchNextPicsProvider implements ProviderModule {
    public static WatchNextDefaultPicsApi provideWatchNextPics() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getWatchNextPicsApi());
    }
}
