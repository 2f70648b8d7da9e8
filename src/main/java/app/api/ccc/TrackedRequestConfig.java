package app.api.ccc;

import Q5.I_2;

import com.normedex.lib.api.JsonParser;

import k6.z_2;

/**
 * The constructor sets all four fields, and they never change afterwards. None of them is read
 * within this class.
 */
public final class TrackedRequestConfig implements TrackedRequestSource {
    private final z_2.a_2 callback;

    private final I_2 client;

    private final JsonParser parser;

    private final boolean verbose;

    public TrackedRequestConfig(I_2 client, z_2.a_2 callback, boolean verbose, JsonParser parser) {
        this.client = client;
        this.callback = callback;
        this.verbose = verbose;
        this.parser = parser;
    }
}
