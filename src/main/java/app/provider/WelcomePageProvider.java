/*
 * Supplies a ProfileApi that UseCaseModule.instance.provideWelcomeUseCase builds from the
 * configuration, the session state, the GetWelcomePageApi, an AcsUnitApi, an AcsBannerApi and a
 * coroutine dispatcher.
 */
package app.provider;

import app.acs2.api.AcsBannerApi;
import app.acs2.api.AcsUnitApi;
import app.epg.ProfileApi;
import app.epg.SessionState;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.acs.GetWelcomePageApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class WelcomePageProvider implements Factory {


    /**
     * The six arguments are forwarded unchanged and in order, and a null result throws a
     * NullPointerException rather than reaching the caller.
     */
    public static ProfileApi provideWelcomePage(ILiTVConfig config, SessionState sessionState, GetWelcomePageApi getWelcomePageApi, AcsUnitApi acsStore, AcsBannerApi acsHelper, CoroutineDispatcher dispatcher){
        return Preconditions.checkNotNullFromProvides(UseCaseModule.instance.provideWelcomeUseCase(config, sessionState, getWelcomePageApi, acsStore, acsHelper, dispatcher));
    }
}
