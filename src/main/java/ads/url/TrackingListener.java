/*
 * Callbacks for ad tracking events, each given a url string, plus hooks to set a user agent and to
 * rewrite a url. rewriteUrl returns the url to use in place of its input.
 */
package ads.url;

public interface TrackingListener {
    void onBuffer(String str);

    void onClick(String str);

    void onComplete(String str);

    void onError(String str);

    void onEvent(String str, boolean z);

    void onFullscreen(String str);

    void onImpression(String str);

    void onMute(String str);

    void onPause(String str);

    void onQuartile(String str);

    void onResume(String str);

    void onSeek(String str);

    void onSkip(String str);

    void onStart(String str);

    void onUnmute(String str);

    String rewriteUrl(String str);

    void setUserAgent(String str);
}
