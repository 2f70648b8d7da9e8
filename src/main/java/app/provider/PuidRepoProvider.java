/*
 * Supplies a ResetApi that UseCaseModule.instance.provideUserAgentUseCase builds from the
 * configuration, the PuidApi, the session state, a Context and a coroutine dispatcher.
 */
package app.provider;

import android.content.Context;
import app.epg.ResetApi;
import app.epg.SessionState;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.puid.PuidApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class PuidRepoProvider implements Factory {


    public PuidRepoProvider() {

    }

    /**
     * All five arguments are forwarded unchanged and in order, and only the result is
     * null-checked.
     */
    public static ResetApi providePuidRepo(ILiTVConfig config, PuidApi puidApi, SessionState sessionState, Context context, CoroutineDispatcher dispatcher){
        return Preconditions.checkNotNullFromProvides(UseCaseModule.instance.provideUserAgentUseCase(config, puidApi, sessionState, context, dispatcher));
    }
}
