/*
 * Produces the ChannelCoreSource that UseCaseModule.instance.provideSearchConfig builds from the
 * session state and the configuration.
 */
package app.provider;

import app.epg.SessionState;
import com.normedex.lib.api.ILiTVConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import search.ChannelCoreSource;

public abstract class ChannelCoreProvider implements Factory {


    public ChannelCoreProvider() {

    }

    /**
     * Both arguments pass straight through, and a null result throws a NullPointerException.
     */
    public static ChannelCoreSource provideChannelCore(SessionState sessionState, ILiTVConfig config){
        return Preconditions.checkNotNullFromProvides(UseCaseModule.instance.provideSearchConfig(sessionState, config));
    }
}
