/*
 * Supplies the EpgLoader returned by EpgProviderFactory.createEpgSource, which is a
 * RemoteSearchSuggestion when UseCaseModule.instance.isTyt() is true and a PatternSearchSuggestion
 * otherwise.
 */
package app.provider;

import app.search3.EpgLoader;
import com.normedex.lib.api.ILiTVConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class EpgSourceProvider implements Factory {


    public EpgSourceProvider() {

    }

    public static EpgLoader provideEpgSource(EpgProviderFactory epgProviderFactory, ILiTVConfig config) {
        return Preconditions.checkNotNullFromProvides(
                epgProviderFactory.createEpgSource(
                        config
                )
        );
    }

}
