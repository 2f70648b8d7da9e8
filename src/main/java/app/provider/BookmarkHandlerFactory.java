/*
 * Supplies a BookmarkHandler by forwarding the caller's dispatcher to
 * ApiModule.createBookmarkHandler and passing the new handler through
 * ProviderResolver.requireProvided.
 */
package app.provider;

import com.normedex.lib.api.clientvar.BookmarkHandler;
import kotlinx.coroutines.CoroutineDispatcher;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class BookmarkHandlerFactory implements ProviderModule {
    public static BookmarkHandler provide(CoroutineDispatcher apiConfig) {
        return (BookmarkHandler) ProviderResolver.requireProvided(ApiModule.INSTANCE.createBookmarkHandler(apiConfig));
    }
}
