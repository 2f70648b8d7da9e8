/*
 * Turns a Throwable into a LiTVError by choosing a code from the exception type and passing it to
 * ErrorMapper with an empty message. Every branch prints the stack trace and logs under the
 * "LiTVError" tag, and the final result is logged again together with the original throwable.
 */
package app.normedex;

import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.google.gson.JsonParseException;
import com.normedex.lib.api.ApiException;
import com.normedex.lib.error.LiTVError;
import com.normedex.lib.utils.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

public abstract class ThrowableConverter{

    public static final LiTVError convert(
            ErrorMapper errorMapper,
            Throwable throwable
            ){

        // Always empty, so each error text is just the resource string followed by its separator.
        String msg = "";

        LiTVError exception;

        // Must come before the IOException branch, because SocketTimeoutException is an
        // IOException subtype and would otherwise be reported as 5500.
        if(throwable instanceof SocketTimeoutException){

            throwable.printStackTrace();
            Log.error("LiTVError", "SocketTimeoutException = " + throwable);
            exception = errorMapper.toError(5502, msg);
        }
        // An IOException subtype too, so it stays ahead of the IOException branch.
        else if(throwable instanceof SSLHandshakeException){

            throwable.printStackTrace();
            Log.error("LiTVError", "SSLHandshakeException ");

            exception = errorMapper.toError(5503, msg);
        }
        else if(false
                || throwable instanceof IOException
                || throwable instanceof UnknownHostException
                || throwable instanceof ConnectException
                || throwable instanceof MalformedURLException
                || throwable instanceof ProtocolException
                || throwable instanceof UnknownServiceException){

            throwable.printStackTrace();
            Log.error("LiTVError", "IOException = " + throwable);

            // Any other IOException, e.g. an UnknownHostException, becomes the network error 5500.
            exception = errorMapper.toError(5500, msg);
        }
        else if(throwable instanceof ApiException){

            throwable.printStackTrace();
            Log.error("LiTVError", "ApiException = " + throwable + ", ");

            ApiException apiException = (ApiException)throwable;
            // The code carried by the ApiException's error is mapped again, so the text comes from
            // local resources; a code ErrorMapper does not list gets the unknown-error text.
            exception = errorMapper.toError(apiException.getLiTVError().getCode(), msg);
        }
        else if(throwable instanceof JSONException || throwable instanceof JsonParseException){

            throwable.printStackTrace();
            Log.error("LiTVError", "JSONException ");

            exception = errorMapper.toError(5501, msg);
        }
        else if(throwable instanceof SQLiteDatabaseCorruptException){

            throwable.printStackTrace();
            Log.error("LiTVError", "SQLiteDatabaseCorruptException ");

            // ErrorMapper reports 5504 as 5501, so database corruption surfaces as the same data
            // error as a parse failure.
            exception = errorMapper.toError(5504, msg);
        }
        else{

            throwable.printStackTrace();
            Log.error("LiTVError", "UNKNOWN exception : ");

            // Any other throwable, including runtime exceptions, ends as 9999.
            exception = errorMapper.toError(9999, msg);
        }

        Log.error("LiTVError", "exception = " + exception + ", throwable = " + throwable);

        return exception;
    }

}
