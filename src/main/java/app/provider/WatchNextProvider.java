/*
 * Supplies a WatchNextSource that UseCaseModule.instance.provideWatchNextUseCase builds from an
 * ApiRequest, the WatchNextDefaultPicsApi and the configuration.
 */
package app.provider;

import app.api.watchnext.ApiRequest;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.fino.launcher.watch_next.WatchNextDefaultPicsApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import watchnext.WatchNextSource;

public abstract class WatchNextProvider implements Factory {


    public WatchNextProvider() {

    }

    /**
     * ApiRequest is the type HistoryProvider2 returns. The arguments are forwarded in order, and a
     * null result throws a NullPointerException.
     */
    public static WatchNextSource provideWatchNextPics(ApiRequest apiRequest, WatchNextDefaultPicsApi watchNextDefaultPicsApi, ILiTVConfig config){
        return Preconditions.checkNotNullFromProvides(UseCaseModule.instance.provideWatchNextUseCase(apiRequest, watchNextDefaultPicsApi, config));
    }
}
