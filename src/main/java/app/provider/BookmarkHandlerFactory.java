package app.provider;

import com.normedex.lib.api.clientvar.BookmarkHandler;
import coroutines.ApiConfig;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class BookmarkHandlerFactory implements ProviderModule {
    /**
     * Each call makes a new BookmarkHandler bound to the ApiConfig passed in.
     */
    public static BookmarkHandler provide(ApiConfig apiConfig) {
        return (BookmarkHandler) ProviderResolver.requireProvided(ApiModule.INSTANCE.createBookmarkHandler(apiConfig));
    }
}
