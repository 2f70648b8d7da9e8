package app.proxy;

import android.content.Context;

import java.io.IOException;

/**
 * Hands a playlist URL to the player through its listener. There is no local proxy server in this
 * build: the URL handed on, and returned by getProxyUrl, is the source URL itself.
 */
public class ProxyManager {
    public interface ProxyListener {
        void onPrepared(String url, Boolean proxyEnabled);
    }

    private static ProxyManager instance;
    private ProxyListener listener;
    private String proxyUrl = "";

    public static synchronized ProxyManager getInstance() {
        if (instance == null) {
            instance = new ProxyManager();
        }
        return instance;
    }

    public void setListener(ProxyListener listener) {
        this.listener = listener;
    }

    public void start(String url, Context context) throws IOException {
        proxyUrl = url;
        if (listener != null) {
            listener.onPrepared(url, false);
        }
    }

    public String getProxyUrl() {
        return proxyUrl;
    }
}
