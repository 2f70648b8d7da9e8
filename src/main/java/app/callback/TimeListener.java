/*
 * Callback reporting a position and a duration through onProgress.
 */
package app.callback;

public interface TimeListener {

    void onProgress(long position, long duration);
}
