package app.player2;

/**
 * Callbacks of the decoder views and of MultiPlayerView. The int argument is the decoder id; a
 * decoder passes null for the view, which MultiPlayerView fills with itself.
 */
public class PlayerListeners {
    public interface OnPreparedListener {
        void onPrepared(MultiPlayerView view, int decoder);
    }

    public interface OnCompletionListener {
        void onCompletion(MultiPlayerView view, int decoder);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(int decoder, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(int decoder);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int decoder, int width, int height, int sarNum, int sarDen);
    }

    public interface OnErrorListener {
        boolean onError(int decoder, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int decoder, int what, int extra);
    }

    public interface OnPlayerSizeChangedListener {
    }

    public interface OnRemoveSmallWindowListener {
    }
}
