/*
 * Forwards every tracking callback to each registered listener, in the order the listeners were
 * added. The private list is the only state. addListener keeps at most one entry per equal
 * listener. rewriteUrl is the one method that returns a value: it passes the url through each
 * listener in turn.
 */
package ads.url;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeTrackingListener implements TrackingListener {
    /**
     * Raw list whose order is the call order for every dispatch. When it is empty, each callback
     * does nothing and rewriteUrl returns its input unchanged.
     */
    private ArrayList listeners;

    public CompositeTrackingListener() {
        listeners = new ArrayList();
    }

    @Override // ads.url.TrackingListener
    public void onStart(String url) {
        // Calls run one after another on the caller's thread. If one listener throws, the
        // listeners after it are not called for this event.
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((TrackingListener) it.next()).onStart(url);
        }
    }

    @Override // ads.url.TrackingListener
    public void onEvent(String url, boolean z) {
        // The boolean goes to each listener unchanged.
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((TrackingListener) it.next()).onEvent(url, z);
        }
    }

    @Override // ads.url.TrackingListener
    public void onPause(String url) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((TrackingListener) it.next()).onPause(url);
        }
    }

    @Override // ads.url.TrackingListener
    public void onResume(String url) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((TrackingListener) it.next()).onResume(url);
        }
    }

    @Override // ads.url.TrackingListener
    public void onComplete(String url) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((TrackingListener) it.next()).onComplete(url);
        }
    }

    @Override // ads.url.TrackingListener
    public void onError(String url) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((TrackingListener) it.next()).onError(url);
        }
    }

    @Override // ads.url.TrackingListener
    public void onMute(String url) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((TrackingListener) it.next()).onMute(url);
        }
    }

    @Override // ads.url.TrackingListener
    public void onUnmute(String url) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((TrackingListener) it.next()).onUnmute(url);
        }
    }

    @Override // ads.url.TrackingListener
    public void onFullscreen(String url) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((TrackingListener) it.next()).onFullscreen(url);
        }
    }

    @Override // ads.url.TrackingListener
    public void onSeek(String url) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((TrackingListener) it.next()).onSeek(url);
        }
    }

    @Override // ads.url.TrackingListener
    public void onBuffer(String url) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((TrackingListener) it.next()).onBuffer(url);
        }
    }

    @Override // ads.url.TrackingListener
    public void onQuartile(String url) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((TrackingListener) it.next()).onQuartile(url);
        }
    }

    @Override // ads.url.TrackingListener
    public void onSkip(String url) {
        Iterator listeners2 = listeners.iterator();
        while (listeners2.hasNext()) {
            ((TrackingListener) listeners2.next()).onSkip(url);
        }
    }

    @Override // ads.url.TrackingListener
    public void onClick(String url) {
        Iterator listeners2 = listeners.iterator();
        while (listeners2.hasNext()) {
            ((TrackingListener) listeners2.next()).onClick(url);
        }
    }

    @Override // ads.url.TrackingListener
    public void onImpression(String url) {
        Iterator listeners2 = listeners.iterator();
        while (listeners2.hasNext()) {
            ((TrackingListener) listeners2.next()).onImpression(url);
        }
    }

    public final void addListener(TrackingListener listener) {
        // Removing before adding keeps one entry per equal listener and moves a re-added one to
        // the end, e.g. [A, B] plus A gives [B, A], so A is now notified last.
        listeners.remove(listener);
        listeners.add(listener);
    }

    @Override // ads.url.TrackingListener
    public void setUserAgent(String userAgent) {
        // Each listener gets the same user agent string.
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((TrackingListener) it.next()).setUserAgent(userAgent);
        }
    }

    @Override // ads.url.TrackingListener
    public String rewriteUrl(String url) {
        // Each listener gets the previous listener's output, so with [A, B] the result is
        // B.rewriteUrl(A.rewriteUrl(url)), and later listeners see earlier rewrites.
        String result = url;
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            result = ((TrackingListener) it.next()).rewriteUrl(result);
        }
        return result;
    }
}
