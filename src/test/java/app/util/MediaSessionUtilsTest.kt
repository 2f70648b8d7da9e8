package app.util

import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.fragment.app.FragmentActivity
import app.util.MediaSessionUtils.PlaybackAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaSessionUtilsTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val utils = MediaSessionUtils(activity, null).apply { initMediaSession2() }
    private val controller get() = MediaControllerCompat.getMediaController(activity)

    @Test
    fun playingIsNotPublishedAndReducedActionsReachTheNextPublishedState() {
        utils.setPlayerState(PlaybackAction.Pause, 5_000L, 0f)
        utils.setActionsEnabled(false)
        utils.setPlayerState(PlaybackAction.Playing, 6_000L, 1f)

        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.playbackState.state)
        assertEquals(5_000L, controller.playbackState.position)

        utils.setPlayerState(PlaybackAction.SeekTo(9_000L), 9_000L, 1f)

        assertEquals(PlaybackStateCompat.STATE_NONE, controller.playbackState.state)
        assertEquals(
            PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PLAY or
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT,
            controller.playbackState.actions
        )
    }
}
