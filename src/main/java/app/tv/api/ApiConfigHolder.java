package app.tv.api;

import Q5.I_2;

import com.normedex.lib.api.JsonParser;

import k6.z_2;

/**
 * Keeps the dispatcher, listener, cache flag and parser exactly as passed at construction.
 */
public final class ApiConfigHolder implements ApiDataSource {
    private final I_2 dispatcher;
    private final boolean useCache;
    private final z_2.a_2 listener;
    private final JsonParser parser;

    public ApiConfigHolder(I_2 dispatcher, z_2.a_2 listener, boolean useCache, JsonParser parser) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.useCache = useCache;
        this.parser = parser;
    }
}
