/*
 * Singleton exposing the UID2 token read during macro replacement. The token starts as the empty
 * string, which the replacer treats as no token.
 */
package ads.url;

import com.normedex.lib.utils.Log;

public final class Uid2TokenHolder {
    public static final Uid2TokenHolder INSTANCE = new Uid2TokenHolder();
    private static String uid2Token = "";

    private Uid2TokenHolder() {
    }

    public final String getUid2AdToken() {
        Log.e("UID2AdToken", "[UID2.0] getUID2AdToken() return " + uid2Token);
        return uid2Token;
    }
}
