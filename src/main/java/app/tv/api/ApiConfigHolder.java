/*
 * Stores a coroutine dispatcher, an OkHttpClient builder, a cache flag and a JSON parser as final
 * fields set once at construction.
 */
package app.tv.api;

import kotlinx.coroutines.CoroutineDispatcher;

import com.normedex.lib.api.JsonParser;

import okhttp3.OkHttpClient;

public final class ApiConfigHolder implements ApiDataSource {
    private final CoroutineDispatcher dispatcher;
    private final boolean useCache;
    private final OkHttpClient.Builder listener;
    private final JsonParser parser;

    /**
     * The argument order (dispatcher, builder, flag, parser) differs from the field order, so
     * callers must pass the boolean third.
     */
    public ApiConfigHolder(CoroutineDispatcher dispatcher, OkHttpClient.Builder listener, boolean useCache, JsonParser parser) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.useCache = useCache;
        this.parser = parser;
    }
}
