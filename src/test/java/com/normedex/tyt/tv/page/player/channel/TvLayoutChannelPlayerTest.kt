package com.normedex.tyt.tv.page.player.channel

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.player2.MultiPlayerView
import app.rules.RuleUtils
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.api.epg.query.EpgRuleUtils
import com.normedex.tyt.AppComponent
import com.normedex.tyt.R
import com.normedex.tyt.player.LiTVPlayer
import component.GeneratedComponentProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer
import stubs.waitUntil

/** The live channel player v1: the view with its presenter, on the stand-in server's headend TW00106. */
@RunWith(RobolectricTestRunner::class)
class TvLayoutChannelPlayerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val component = (RuntimeEnvironment.getApplication() as GeneratedComponentProvider).generatedComponent() as AppComponent

    private fun readyPlayer(): Pair<TvLayoutChannelPlayer, ChPlayerPresenter> {
        EpgSQLiteDBHelper.getInstance(activity).resetInstance()
        StubServer.useForTytConfig()
        val view = TvLayoutChannelPlayer(activity, null)
        val presenter = with(component) {
            ChPlayerPresenter(
                view, config, accountHolder, sessionState, RuleUtils(), EpgRuleUtils(), urlsUseCase(), resolutionListUseCase(),
                favoriteChannelUseCase(), errorMapper(), categoryUseCase(), lineupUseCase(), scheduleUseCase(), lineupLiteUseCase(),
                epgDownloadHelper
            )
        }
        var ready = false
        view.initialize("TW00106", presenter) { ready = true }
        waitUntil({ "channels not loaded" }) { ready }
        return view to presenter
    }

    private fun videoPath(view: TvLayoutChannelPlayer): String {
        val media = view.findViewById<LiTVPlayer>(R.id.litv_player).getChildAt(0) as MultiPlayerView
        return MultiPlayerView::class.java.getDeclaredField("videoPathSource").apply { isAccessible = true }.get(media) as String
    }

    @Test
    fun channelStreamReachesThePlayer() {
        val (view, presenter) = readyPlayer()
        presenter.forceChangeChannel("ch-news-one")
        waitUntil({ "no video path, error text: " + view.findViewById<TextView>(R.id.ch_player_channel_name).text }) {
            videoPath(view).isNotEmpty()
        }
        assertTrue(videoPath(view), videoPath(view).startsWith("${StubServer.baseUrl}/hls/ch-news-one/"))
    }

    @Test
    fun urlErrorIsShown() {
        val (view, presenter) = readyPlayer()
        // a login-only channel without an account: the URL request fails and the presenter shows its error
        presenter.forceChangeChannel("ch-variety")
        val errorText = view.findViewById<TextView>(R.id.ch_player_channel_name)
        waitUntil({ "no error shown" }) { errorText.visibility == View.VISIBLE }
        assertTrue(errorText.text.toString(), errorText.text.contains("5600"))
    }

    @Test
    fun bannerNextButtonPlaysTheNextChannel() {
        val (view, presenter) = readyPlayer()
        presenter.forceChangeChannel("ch-news-one")
        waitUntil({ "no video path" }) { videoPath(view).isNotEmpty() }
        view.findViewById<View>(R.id.next_button).performClick()
        waitUntil({ "still playing " + videoPath(view) }) { videoPath(view).startsWith("${StubServer.baseUrl}/hls/ch-news-two/") }
    }
}
