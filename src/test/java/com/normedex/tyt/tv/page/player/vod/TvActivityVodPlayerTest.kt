package com.normedex.tyt.tv.page.player.vod

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.player2.MultiPlayerView
import com.google.gson.Gson
import com.normedex.lib.api.account.obj.LoginDTO
import com.normedex.tyt.LiTVApplication
import com.normedex.tyt.R
import com.normedex.tyt.player.LiTVPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import stubs.waitUntil

/** The VOD player started by its launch function, against the stand-in server's programmes (logged in: they are not free). */
@RunWith(RobolectricTestRunner::class)
class TvActivityVodPlayerTest {

    @Before
    fun server() = StubServer.useForTytConfig()

    private fun open(seriesId: String, seasonId: String, episodeId: String): TvActivityVodPlayer {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        (caller.application as LiTVApplication).component.accountHolder.setAccount(
            "demo", Gson().fromJson("""{"account_id":"A0001","token":"tok-demo-0001"}""", LoginDTO::class.java)
        )
        TvActivityVodPlayer.launch(caller, seriesId, seasonId, episodeId)
        return Robolectric.buildActivity(TvActivityVodPlayer::class.java, shadowOf(caller).nextStartedActivity).setup().get()
    }

    private fun videoPath(activity: TvActivityVodPlayer): String {
        val media = activity.findViewById<LiTVPlayer>(R.id.litv_player).getChildAt(0) as MultiPlayerView
        return MultiPlayerView::class.java.getDeclaredField("videoPathSource").apply { isAccessible = true }.get(media) as String? ?: ""
    }

    @Test
    fun programmeStreamReachesThePlayerAndTitleShows() {
        val activity = open("S100", "1", "2")
        waitUntil({ "no video path" }) { videoPath(activity).isNotEmpty() }
        assertTrue(videoPath(activity), videoPath(activity).startsWith("${StubServer.baseUrl}/hls/S100-1-2/"))
        assertEquals("山城故事", activity.findViewById<TextView>(R.id.vod_player_title_text).text.toString())
    }

    @Test
    fun unknownProgrammeShowsTheError() {
        val activity = open("NO-SUCH", "0", "0")
        waitUntil({ "no error dialog" }) { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        assertTrue(videoPath(activity).isEmpty())
    }
}
