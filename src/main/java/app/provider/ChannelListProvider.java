/*
 * Produces an AccountApi by passing a dispatcher, an M3u8Parser, a BitrateLabelFormatter and the
 * session state to UseCaseModule.instance.provideSessionUseCase.
 */
package app.provider;

import app.epg.AccountApi;
import app.epg.SessionState;
import app.hls.M3u8Parser;
import app.resolution.BitrateLabelFormatter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class ChannelListProvider implements Factory {


    public ChannelListProvider() {

    }

    /**
     * The four arguments keep their order in the forwarded call, and a null result makes Dagger's
     * check throw a NullPointerException.
     */
    public static AccountApi provideChannelList(CoroutineDispatcher dispatcher, M3u8Parser m3u8Parser, BitrateLabelFormatter bitrateLabelFormatter, SessionState sessionState){
        return Preconditions.checkNotNullFromProvides(UseCaseModule.instance.provideSessionUseCase(dispatcher, m3u8Parser, bitrateLabelFormatter, sessionState));
    }
}
