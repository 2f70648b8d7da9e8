/*
 * Supplies a LogoutApi that UseCaseModule.instance.provideRecommendUseCase builds around the given
 * HiNetPPNRecommendJsonApi.
 */
package app.provider;

import app.epg.LogoutApi;
import com.normedex.lib.api.fino.HiNetPPNRecommendJsonApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RecommendProvider implements Factory {


    public RecommendProvider() {

    }

    /**
     * The API is forwarded unchanged, and a null result throws a NullPointerException.
     */
    public static LogoutApi provideRecommend(HiNetPPNRecommendJsonApi hiNetPPNRecommendJsonApi){
        return Preconditions.checkNotNullFromProvides(UseCaseModule.instance.provideRecommendUseCase(hiNetPPNRecommendJsonApi));
    }
}
