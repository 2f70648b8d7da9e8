package com.normedex.lib.error;

import java.io.Serializable;

/** An error of the app: a code that callers test and a message that is shown. */
public class LiTVError implements Serializable {
    private final int code;
    private final String message;

    public LiTVError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LiTVError(code=" + code + ", message=" + message + ")";
    }
}
