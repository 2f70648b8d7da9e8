/*
 * Supplies a RecordingApi by forwarding the config, related-program API, request handler and
 * channel store, in that order, to UseCaseModule.instance.provideRelatedProgramUseCase, then
 * through ProviderResolver.requireProvided and a cast.
 */
package app.provider;

import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.GetRelatedProgramApi;
import app.api.RelativeListService;
import app.api.ccc.RequestHandler;
import app.epg.RecordingApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class RelatedProgramUseCaseFactory implements ProviderModule {
    public static RecordingApi provide(ILiTVConfig config, GetRelatedProgramApi programApi, RequestHandler requestHandler, RelativeListService channelStore) {
        return (RecordingApi) ProviderResolver.requireProvided(UseCaseModule.instance.provideRelatedProgramUseCase(config, programApi, requestHandler, channelStore));
    }
}
