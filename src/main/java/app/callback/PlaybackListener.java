/*
 * Callback for playback events: a state change carrying a ServiceException, and a finish signal.
 */
package app.callback;

import app.error.ServiceException;

public interface PlaybackListener {

    void onStateChanged(ServiceException playbackException);

    void onFinished();
}
