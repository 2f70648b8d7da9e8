package com.normedex.lib.api;

import com.normedex.lib.error.LiTVError;

/** Thrown by the API layer when a call fails with an error of the app: an HTTP status or a JSON-RPC error. */
public class ApiException extends Exception {
    private final LiTVError liTVError;

    public ApiException(LiTVError liTVError) {
        super(liTVError.getMessage());
        this.liTVError = liTVError;
    }

    public LiTVError getLiTVError() {
        return liTVError;
    }

    @Override
    public String toString() {
        return "ApiException(" + liTVError + ")";
    }
}
