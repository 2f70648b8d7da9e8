/*
 * Supplies an EpgLoader from EpgProviderFactory.createEpgLoader; its concrete class depends on
 * UseCaseModule.instance.isTyt() at the moment of the call.
 */
package app.provider;

import app.epg2.EpgDaoProvider;
import app.search3.EpgLoader;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.epg.EpgSQLiteDownloadHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class EpgLoaderProvider implements Factory {


    public EpgLoaderProvider() {

    }

    /**
     * The configuration, download helper and EpgDaoProvider are forwarded in that order, and only
     * the returned loader is null-checked.
     */
    public static EpgLoader provideEpgLoader(EpgProviderFactory epgProviderFactory, ILiTVConfig config, EpgSQLiteDownloadHelper downloadHelper, EpgDaoProvider epgLoader2Dao) {
        return Preconditions.checkNotNullFromProvides(
                epgProviderFactory.createEpgLoader(
                        config,
                        downloadHelper,
                        epgLoader2Dao
                )
        );
    }

}
