/*
 * Reports a response status as an IOException whose message embeds the status code and both header
 * maps, while the exception keeps the code and its own copies of the headers.
 */
package app.download.errors;

import formatting.MessageFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResponseCodeException extends IOException {
    private final int statusCode;
    private final Map requestHeaders;
    private final Map responseHeaders;

    public ResponseCodeException(int statusCode, Map requestHeaders, Map responseHeaders) {
        super(MessageFormatter.format("response code error: %d, \n request headers: %s \n response headers: %s", statusCode, requestHeaders, responseHeaders));
        this.statusCode = statusCode;
        this.requestHeaders = copyHeaders(requestHeaders);
        this.responseHeaders = copyHeaders(responseHeaders);
    }

    /**
     * Builds a new HashMap whose values are fresh ArrayLists of each header's values, so later
     * changes to the caller's maps or lists do not show here; a null map throws
     * NullPointerException at entrySet.
     */
    private static Map copyHeaders(Map<String, List<String>> headers) {
        Map result = new HashMap();
        Iterator iterator = headers.entrySet().iterator();
        while (iterator.hasNext()) {
            Object entry = iterator.next();
            result.put(((Map.Entry) entry).getKey(), new ArrayList(((Collection) ((Map.Entry) entry).getValue())));
        }
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
