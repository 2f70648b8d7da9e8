/*
 * Converts numeric error codes into LiTVError objects whose text comes from string resources taken
 * from the Context given at construction. Most codes append the caller's message after a
 * separator; some use fixed text and drop it, and several are reported under a different code
 * number. toError$default lets callers leave out the message through a bit mask.
 */
package app.normedex;

import android.content.Context;
import android.content.res.Resources;

import app.R;

import com.normedex.lib.error.LiTVError;

public class ErrorMapper{
    /**
     * Fetched once in the constructor; every toError call reads its strings from this object.
     */
    private final Resources resources;

    public ErrorMapper(Context context){
        resources = context.getResources();
    }

    // Uses an empty message when bit 2 of the mask is set.
    public static LiTVError toError$default(ErrorMapper errorMapper, int code, String msg, int mask, Object handler){
        // A non-null last argument is always rejected before any mapping. With mask 2, a call with
        // "x" becomes toError(code, ""); with mask 0 the message is kept.
        if(handler != null){
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get");
        }
        return errorMapper.toError(code, (mask & 2) != 0 ? "" : msg);
    }

    public final LiTVError toError(int code){
        // Passing "" leaves the resource text followed by its separator, e.g. the error404 string
        // plus " \n".
        return toError(code, "");
    }

    public final LiTVError toError(int code, String msg){

        LiTVError error = null;

        switch(code){

            // Unlike most cases this joins with "\n" without a leading space, as 5500, 5502 and
            // 5026 also do.
            case -32000:
                error = new LiTVError(-32000, resources.getString(R.string.unknownError) + "\n" + msg);
                break;
            // Both codes share the error404 text but keep their own code number.
            case 403:
            case 404:
                error = new LiTVError(code, resources.getString(R.string.error404) + " \n" + msg);
                break;

            // All four server codes share the serverError text and keep their own code number.
            case 500:// Internal server error
            case 501:// The server does not support the facility required
            case 502:// The server, while acting as a gateway or proxy
            case 503:// The server is currently unable to handle the request due to a temporary overloading or maintenance of the server
                error = new LiTVError(code, resources.getString(R.string.serverError) + " \n" + msg);
                break;

            // The 4000000x and 42000087 codes carry only the resource text; msg is dropped.
            case 40000001:
                error = new LiTVError(code, resources.getString(R.string.error40000001));
                break;

            case 40000003:
                error = new LiTVError(40000003, resources.getString(R.string.error40000003));
                break;

            case 40000004:
                error = new LiTVError(40000004, resources.getString(R.string.error40000004));
                break;

            case 40000007:
                error = new LiTVError(code, resources.getString(R.string.error40000007));
                break;

            case 42000087:
                error = new LiTVError(42000087, resources.getString(R.string.error42000087));
                break;

            // Same text as the default branch; ThrowableConverter sends unrecognised throwables
            // here.
            case 9999:
                error = new LiTVError(9999, resources.getString(R.string.unknownError) + " \n" + msg);
                break;

            case 5500:
                error = new LiTVError(5500, resources.getString(R.string.networkError) + "\n" + msg);
                break;

            case 5501:
                error = new LiTVError(5501, resources.getString(R.string.dataError) + " \n" + msg);
                break;

            case 5502:
                error = new LiTVError(5502, resources.getString(R.string.networkError) + "\n" + msg);
                break;

            case 5503:
                error = new LiTVError(5503, resources.getString(R.string.sslError) + " \n" + msg);
                break;

            // Reported as 5501 with the data-error text, so afterwards it cannot be told apart
            // from a real 5501.
            case 5504:
                error = new LiTVError(5501, resources.getString(R.string.dataError) + " \n" + msg);
                break;

            // 5600 reuses the error5000 text while keeping code 5600.
            case 5600:
                error = new LiTVError(5600,
                        resources.getString(R.string.error5000) + " \n" + msg);
                break;

            // All three codes are reported as 5603 and use the error5602 text.
            case 5601:
            case 5603:
            case 5604:
                error = new LiTVError(5603,
                        resources.getString(R.string.error5602) + " \n" + msg);
                break;

            case 5602:
                error = new LiTVError(5602,
                        resources.getString(R.string.error5602) + " \n" + msg);
                break;

            case 5605:
                error = new LiTVError(5605,
                        resources.getString(R.string.error5605) + " \n" + msg);
                break;

            case 5000:
                error = new LiTVError(5000,
                        resources.getString(R.string.error5000) + " \n" + msg);
                break;

            case 5002:
                error = new LiTVError(5002, resources.getString(R.string.error5002) +
                        " \n" + msg);
                break;

            case 5005:
                error = new LiTVError(5005,
                        resources.getString(R.string.error5005) + " \n" + msg);
                break;

            case 5006:
                error = new LiTVError(5006,
                        resources.getString(R.string.error5006) + " \n" + msg);
                break;

            case 5007:
                error = new LiTVError(5007,
                        resources.getString(R.string.error5007) + " \n" + msg);
                break;

            case 5008:
                // Joined with a plain space instead of a line break.
                error = new LiTVError(5008,
                        resources.getString(R.string.error5008) + " " + msg);
                break;

            case 5009:
                error = new LiTVError(5009, resources.getString(R.string.error5009) + " \n" + msg);
                break;

            case 5010:
                // Fixed literal text, not a resource string; msg is dropped, as it is for 5015 and
                // 5028.
                error = new LiTVError(5010, "很抱歉，沒有找到搜尋結果");
                break;

            // The three codes share the error5001 text and keep their own numbers.
            case 5001:
            case 5021:
            case 5022:
                error = new LiTVError(code, resources.getString(R.string.error5001) + " \n" + msg);
                break;

            case 5013:
                error = new LiTVError(5013, resources.getString(R.string.error5013) + " \n" + msg);
                break;

            case 5015:
                error = new LiTVError(5015,
                        "影片讀取失敗，可能是網路連線異常，請確認網路連線後再試，或透過意見回饋功能回報，謝謝。");
                break;

            case 5018:
                error = new LiTVError(5018,
                        resources.getString(R.string.error5018) + " \n" + msg);
                break;

            case 5026:
                error = new LiTVError(5026, resources.getString(R.string.error5026) +
                        "\n" + msg);
                break;

            case 5028:
                error = new LiTVError(5028,
                        "資料讀取失敗，可能是網路連線異常，請確認網路連線後再試，或透過意見回饋功能回報，謝謝。");
                break;

            default:
                // Any unlisted code keeps its number and gets the unknownError text plus msg, so
                // the result is never null.
                error = new LiTVError(code, resources.getString(R.string.unknownError) + " \n" + msg);
                break;
        }

        return error;
    }

}
