/*
 * Callback that receives a current position together with a total duration.
 */
package app.callback;

public interface ProgressListener {

    void onPosition(long currentPosition, long duration);
}
