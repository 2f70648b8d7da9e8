package app.network;

import kotlinx.coroutines.CoroutineDispatcher;

import com.normedex.lib.api.JsonParser;

import okhttp3.OkHttpClient;

/**
 * Immutable after construction; every field is final and set once here.
 */
public final class JsonApiRequest implements ApiRequest {
    private final CoroutineDispatcher callback;
    private final OkHttpClient.Builder resultType;
    private final boolean useCache;
    private final JsonParser parser;

    public JsonApiRequest(CoroutineDispatcher callback, OkHttpClient.Builder resultType, boolean useCache, JsonParser parser) {
        this.callback = callback;
        this.resultType = resultType;
        this.useCache = useCache;
        this.parser = parser;
    }
}
