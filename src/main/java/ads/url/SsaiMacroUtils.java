/*
 * Fills bracketed macros in a stream url with player size, package name, ids and a UID2 token,
 * logging each step. The url first has its percent-encoded bracketed macros decoded, then each
 * macro is replaced in a fixed sequence. Each replacement applies to the already updated string.
 * Player, app and id macros are skipped when their value is not usable, which leaves the bracket
 * text in the url. UID2 macros are always removed or filled. replaceMacrosFromView takes size and
 * package from a View and delegates, and the token comes from Uid2TokenHolder.
 */
package ads.url;

import android.view.View;

import com.normedex.lib.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SsaiMacroUtils {
    /**
     * masterM3U8, packageName, projectNum, chargeMode and puid must be non-null, since contains
     * and equalsIgnoreCase are called on them. String.replace swaps every literal occurrence of a
     * macro, not just the first.
     */
    public static String replaceMacros(int playerWidth, int playerHeight, String packageName, String projectNum, String adIdOrPuid, String chargeMode, String masterM3U8, String puid) {
        try {
                Log.e("SSAIMicrosReplaceUtils", " original masterM3U8 url = " + masterM3U8);
                // Decoding runs first so that percent-encoded macros such as "%5Bpuid%5D" become
                // "[puid]" and can match. Only such bracketed macros are decoded, so the rest of
                // the url keeps its original encoding.
                String decodeResultURL = decodeMacros(masterM3U8);
                masterM3U8 = decodeResultURL;
                Log.i("SSAIMicrosReplaceUtils", " decoded masterM3U8 url = " + masterM3U8);
            } catch (UnsupportedEncodingException exception) {
                // If decoding throws, masterM3U8 keeps its undecoded value and the replacements
                // still run on it.
                exception.printStackTrace();
            }

            // Size macros need a positive value: width 1280 turns "w=[player_width]" into
            // "w=1280", while width 0 leaves "[player_width]" in place.
            if (masterM3U8.contains("[player_width]") && playerWidth > 0) {
                masterM3U8 = masterM3U8.replace("[player_width]", playerWidth + "");
                Log.b("SSAIMicrosReplaceUtils", " replace ( [player_width] ) to ( " + playerWidth + " )");
            } else {
                Log.e("SSAIMicrosReplaceUtils", " ignore replace ([player_width]), playerWidth = " + playerWidth + ", url = " + masterM3U8);
            }
            if (masterM3U8.contains("[player_height]") && playerHeight > 0) {
                masterM3U8 = masterM3U8.replace("[player_height]", playerHeight + "");
                Log.b("SSAIMicrosReplaceUtils", " replace ( [player_height] ) to ( " + playerHeight + " )");
            } else {
                Log.e("SSAIMicrosReplaceUtils", " ignore replace ([player_height]), playerHeight = " + playerHeight + ", url = " + masterM3U8);
            }
            if (masterM3U8.contains("[ifa]")) {
                // [ifa] has no emptiness check: an empty adIdOrPuid removes the macro, and a null
                // one becomes the text "null" through string concatenation.
                masterM3U8 = masterM3U8.replace("[ifa]", adIdOrPuid + "");
                Log.b("SSAIMicrosReplaceUtils", " replace ( [ifa] ) to ( " + adIdOrPuid + " )");
            } else {
                Log.e("SSAIMicrosReplaceUtils", " ignore replace ([ifa]), adIdOrPuid = " + adIdOrPuid + ", url = " + masterM3U8);
            }
            // [app_name] and [app_bundle] both receive the package name.
            if (masterM3U8.contains("[app_name]") && !packageName.equalsIgnoreCase("")) {
                masterM3U8 = masterM3U8.replace("[app_name]", packageName + "");
                Log.b("SSAIMicrosReplaceUtils", " replace ( [app_name] ) to ( " + packageName + " )");
            } else {
                Log.e("SSAIMicrosReplaceUtils", " ignore replace ([app_name]), packageName = " + packageName + ", url = " + masterM3U8);
            }
            if (masterM3U8.contains("[app_bundle]") && !packageName.equalsIgnoreCase("")) {
                masterM3U8 = masterM3U8.replace("[app_bundle]", packageName + "");
                Log.b("SSAIMicrosReplaceUtils", " replace ( [app_bundle] ) to ( " + packageName + " )");
            } else {
                Log.e("SSAIMicrosReplaceUtils", " ignore replace ([app_bundle]), packageName = " + packageName + ", url = " + masterM3U8);
            }
            if (masterM3U8.contains("[project_num]") && !projectNum.equalsIgnoreCase("")) {
                masterM3U8 = masterM3U8.replace("[project_num]", projectNum + "");
                Log.b("SSAIMicrosReplaceUtils", " replace ( [project_num] ) to ( " + projectNum + " )");
            } else {
                Log.e("SSAIMicrosReplaceUtils", " ignore replace ([project_num]), projectNum = " + projectNum + ", url = " + masterM3U8);
            }
            if (masterM3U8.contains("[charge_mode]") && !chargeMode.equalsIgnoreCase("")) {
                masterM3U8 = masterM3U8.replace("[charge_mode]", chargeMode + "");
                Log.b("SSAIMicrosReplaceUtils", " replace ( [charge_mode] ) to chargeMode ( " + chargeMode + " )");
            } else {
                Log.e("SSAIMicrosReplaceUtils", " ignore replace ([charge_mode]), chargeMode = " + chargeMode + ", url = " + masterM3U8);
            }
            // Because replacements run in sequence on the updated url, a value inserted earlier
            // that contains later macro text such as "[puid]" is itself replaced here.
            if (masterM3U8.contains("[puid]") && !puid.equalsIgnoreCase("")) {
                masterM3U8 = masterM3U8.replace("[puid]", puid + "");
                Log.b("SSAIMicrosReplaceUtils", " replace ( [puid] ) to puid ( " + puid + " )");
            } else {
                Log.e("SSAIMicrosReplaceUtils", " ignore replace ([puid]), puid = " + puid + ", url = " + masterM3U8);
            }

            // UID2.0 X_EIDS UC_EIDS
            String uid2AdToken = Uid2TokenHolder.INSTANCE.getUid2AdToken();
            if(masterM3U8.contains("[X_EIDS]")) {
                // With token T, "[X_EIDS]" becomes "uidapi.com,T,UID2". A null or empty token
                // removes the macro instead of leaving the bracket text.
                if(uid2AdToken != null && !uid2AdToken.equalsIgnoreCase("")) {
                    String xEidsStr = "uidapi.com" + "," + uid2AdToken + ",UID2";
                        masterM3U8 = masterM3U8.replace("[X_EIDS]", xEidsStr);
                    Log.b("SSAIMicrosReplaceUtils", " replace ( [X_EIDS] ) to xEids : ( "+ xEidsStr + " )");
                }else{
                    masterM3U8 = masterM3U8.replace("[X_EIDS]", "");
                    Log.c("SSAIMicrosReplaceUtils", " replace ([X_EIDS]) to \"empty string\" when UID2Token is null or empty, masterM3U8 = " + masterM3U8);
                }
            } else {
                Log.e("SSAIMicrosReplaceUtils", " ignore replace ([X_EIDS]) cause by no this macro, url = " + masterM3U8);

            }

            if(masterM3U8.contains("[UC_EIDS]")) {
                if(uid2AdToken != null && !uid2AdToken.equalsIgnoreCase("")) {
                    // With token T this yields "uid2,T".
                    String ucEidsStr = "uid2" + "," + uid2AdToken;
                        masterM3U8 = masterM3U8.replace("[UC_EIDS]", ucEidsStr);
                    Log.b("SSAIMicrosReplaceUtils", " replace ( [UC_EIDS] ) to ucEid : ( "+ ucEidsStr + " )");
                }
                else{
                    masterM3U8 = masterM3U8.replace("[UC_EIDS]", "");
                    Log.c("SSAIMicrosReplaceUtils", " replace ([UC_EIDS]) to \"empty string\" when UID2Token is null or empty, masterM3U8 = " + masterM3U8);
                }
            } else {
                Log.e("SSAIMicrosReplaceUtils", " ignore replace ([UC_EIDS]) cause by no this macro, url = " + masterM3U8);
            }

            if(masterM3U8.contains("[UID2]")) {
                if(uid2AdToken != null && !uid2AdToken.equalsIgnoreCase("")) {
                    // The raw token is inserted with no prefix or suffix.
                    masterM3U8 = masterM3U8.replace("[UID2]", uid2AdToken);
                    Log.b("SSAIMicrosReplaceUtils", " replace ( [UID2] ) to uid2Token : ( "+ uid2AdToken + " )");
                }
                else{
                    masterM3U8 = masterM3U8.replace("[UID2]", "");
                    Log.c("SSAIMicrosReplaceUtils", " replace ([UID2]) to \"empty string\" when UID2Token is null or empty, masterM3U8 = " + masterM3U8);
                }
            } else {
                Log.e("SSAIMicrosReplaceUtils", " ignore replace ([UID2]) cause by no this macro, url = " + masterM3U8);
            }


            Log.c("SSAIMicrosReplaceUtils", " final replaced url = " + masterM3U8);
            return masterM3U8;
    }

    public static String replaceMacrosFromView(View view, String projectNum, String adIdOrPuid, String chargeMode, String masterM3U8, String puid) {
        // Measured sizes are 0 before the view has been measured, and then the size checks above
        // leave both size macros unreplaced.
        return replaceMacros(view.getMeasuredWidth(), view.getMeasuredHeight(),
                view.getContext().getPackageName(), projectNum, adIdOrPuid, chargeMode, masterM3U8, puid);
    }

    private static String decodeMacros(String url) throws UnsupportedEncodingException {
        // Only %5B, then letters, digits or underscores, then %5D in either hex case matches. For
        // example, "a%20b%5Bpuid%5D" becomes "a%20b[puid]", while "%20" and a name such as
        // "%5Bapp-name%5D" stay encoded.
        Matcher matcher = Pattern.compile("%5[Bb][A-Za-z0-9_]+%5[Dd]").matcher(url);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement stops a "$" or "\" in the decoded text from being read as a group
            // reference by appendReplacement.
            matcher.appendReplacement(result, Matcher.quoteReplacement(URLDecoder.decode(matcher.group(), "UTF-8")));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
