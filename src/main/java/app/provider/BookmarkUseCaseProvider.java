/*
 * Hands the bookmark dependencies to UseCaseModule.instance.provideBookmarkUseCase and returns the
 * repository it builds, after passing it through ProviderResolver.resolve.
 */
package app.provider;

import app.api.SeriesProgramListSource;
import app.api.ccc.GroupService;
import app.bookmark.BookmarkRepository;
import app.epg.LineupApi;
import app.epg.SessionState;
import app.userstore.LocalBookmarkStore;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.clientvar.BookmarkHandler;
import com.normedex.lib.domain.account.LiTVAccountHolder;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class BookmarkUseCaseProvider implements ProviderModule {
    /**
     * The arguments are forwarded in declaration order. Which ones are used depends on
     * UseCaseModule's useTyt flag: the useTyt branch reads historyStore but not holder or
     * bookmarkUseCase, and the other branch does the reverse.
     */
    public static BookmarkRepository provideBookmarkUseCase(
            final LiTVAccountHolder holder,
            final ILiTVConfig configUseCase,
            final BookmarkHandler bookmarkUseCase,
            final LineupApi epgUseCase,
            final SessionState  sourceUseCase,
            final GroupService  groupsStore,
            final SeriesProgramListSource  historyStore,
            final LocalBookmarkStore contextHelper) {
        return ProviderResolver.resolve(UseCaseModule.instance.provideBookmarkUseCase(holder, configUseCase, bookmarkUseCase, epgUseCase, sourceUseCase, groupsStore, historyStore, contextHelper));
    }
}
