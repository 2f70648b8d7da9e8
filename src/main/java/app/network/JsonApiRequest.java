package app.network;

import Q5.I_2;

import com.normedex.lib.api.JsonParser;

import k6.z_2;

/**
 * Immutable after construction; every field is final and set once here.
 */
public final class JsonApiRequest implements ApiRequest {
    private final I_2 callback;
    private final z_2.a_2 resultType;
    private final boolean useCache;
    private final JsonParser parser;

    public JsonApiRequest(I_2 callback, z_2.a_2 resultType, boolean useCache, JsonParser parser) {
        this.callback = callback;
        this.resultType = resultType;
        this.useCache = useCache;
        this.parser = parser;
    }
}
