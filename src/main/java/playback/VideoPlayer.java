package playback;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * A player view that content and ad playback drive: a URL to play, transport controls and
 * listeners.
 */
public interface VideoPlayer {
    View getView();

    void setVideoURL(String videoUrl);

    void clearVideoPath();

    void play();

    void pause();

    void stop();

    void release();

    void seekTo(long mSec);

    long getCurrentPosition();

    long getDuration();

    void setVolume(float left, float right);

    void setDebugMode(boolean isDebug);

    void setOnPreparedListener(Function0<Unit> listener);

    void setOnCompletedListener(Function0<Unit> listener);

    void setOnPositionChangeListener(Function1<Long, Unit> listener);

    void setOnErrorListener(Function3<Integer, Integer, String, Unit> listener);

    void setOnVideoSizeChangeListener(Function2<Integer, Integer, Unit> listener);
}
