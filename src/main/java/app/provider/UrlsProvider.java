/*
 * Supplies a ReportApi that UseCaseModule.instance.provideUrlsUseCase builds from the
 * configuration and three URL APIs: a no-auth GetURLsNoAuthApi, a GetURLsApi and a GetTytURLsApi.
 * It also receives a CdiUrlsApi, the account holder, an ErrorMapper and the session state.
 */
package app.provider;

import app.cdi.urls.CdiUrlsApi;
import app.epg.ReportApi;
import app.epg.SessionState;
import app.normedex.ErrorMapper;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.load.GetURLsApi;
import com.normedex.lib.api.load.GetURLsNoAuthApi;
import com.normedex.lib.domain.account.LiTVAccountHolder;
import com.tyt.lib.api.load.GetTytURLsApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class UrlsProvider implements Factory {


    public UrlsProvider() {

    }

    /**
     * All eight arguments are forwarded unchanged in their declared order, and only the returned
     * ReportApi is null-checked.
     */
    public static ReportApi provideUrls(ILiTVConfig config, GetURLsNoAuthApi getURLsNoAuthApi, GetURLsApi getURLsApi, GetTytURLsApi getTytURLsApi, CdiUrlsApi urlsHelper, LiTVAccountHolder liTVAccountHolder, ErrorMapper errorMapper, SessionState sessionState){
        return Preconditions.checkNotNullFromProvides(UseCaseModule.instance.provideUrlsUseCase(config, getURLsNoAuthApi, getURLsApi, getTytURLsApi, urlsHelper, liTVAccountHolder, errorMapper, sessionState));
    }
}
