/*
 * Logs how long after a video ad reports prepared a WebView gets added, and warns if teardown
 * comes before that. Both timestamps are static, so every caller of the single instance shares
 * them. onPrepared and onWebViewAdd stamp the current time, and onWebViewAdd also logs the gap
 * between the two stamps. setVideoUrl and destroy put both stamps back to zero so the next ad
 * starts clean.
 */
package app.api.factory;

import android.util.Log;
import android.webkit.WebView;

public final class WebViewRenderingLogger {
    public static final WebViewRenderingLogger instance = new WebViewRenderingLogger();
    private static long preparedTime;
    private static long webViewAddTime;

    private WebViewRenderingLogger() {
    }

    public final void destroy() {
        Log.w("WebViewRendering", "destroy()");
        long preparedTime2 = preparedTime;
        // A positive prepared stamp with a zero add stamp means onPrepared ran but onWebViewAdd
        // did not, so the error is logged before both stamps are cleared.
        if (preparedTime2 > 0 && webViewAddTime <= 0) {
            Log.e("WebViewRendering", "Warning, ImaSdk WebView Not Setting and invoke destroy()");
        }
        webViewAddTime = 0;
        preparedTime = 0;
    }

    public final void setVideoUrl(String url) {
        Log.i("WebViewRendering", "setVideoUrl()");
        // Clearing both stamps here means a new URL cannot pair its WebView with an earlier ad's
        // prepared time.
        preparedTime = 0;
        webViewAddTime = 0;
    }

    public final void onPrepared() {
        Log.d("WebViewRendering", "VideoAd onPrepared(), " + (preparedTime = System.currentTimeMillis()));
    }

    public final void onWebViewAdd(WebView view) {
        Log.d("WebViewRendering", "onWebViewAdd(), time = " + (webViewAddTime = System.currentTimeMillis()) + ", " + view);
        // If onPrepared has not run since the last reset, preparedTime is 0 and the logged
        // difference equals the raw add time in milliseconds.
        Log.w("WebViewRendering", "webViewAddTime(" + webViewAddTime + ") - preparedTime(" + preparedTime + ") = " + (webViewAddTime - preparedTime));
    }
}
