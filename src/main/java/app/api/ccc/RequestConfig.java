package app.api.ccc;

import com.normedex.lib.api.JsonParser;

import kotlinx.coroutines.CoroutineDispatcher;
import okhttp3.OkHttpClient;

/**
 * The constructor sets all four fields once, and they are final. None of them is read within this
 * class.
 */
public final class RequestConfig implements RequestSource {
    private final OkHttpClient.Builder callback;

    private final CoroutineDispatcher client;

    private final JsonParser parser;

    private final boolean verbose;

    public RequestConfig(CoroutineDispatcher client, OkHttpClient.Builder callback, boolean verbose, JsonParser parser) {
        this.client = client;
        this.callback = callback;
        this.verbose = verbose;
        this.parser = parser;
    }
}
