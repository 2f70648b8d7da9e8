package com.normedex.tyt.tv.page.player.ch.v2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.TvAlertDialog
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.channel.ChannelPlayerView
import com.normedex.lib.channel.ChannelPlayerView.PlayerState
import com.normedex.tyt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.StubServer
import stubs.waitUntil

/** The v2 live channel page started as its launch function starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TvActivityChPlayerV2Test {
    private val context = RuntimeEnvironment.getApplication()
    private val opened = ArrayList<DataSource>()

    @Before
    fun setUp() {
        ShadowMediaPlayer.setMediaInfoProvider { source -> opened.add(source); ShadowMediaPlayer.MediaInfo(60_000, 0) }
        EpgSQLiteDBHelper.getInstance(context).resetInstance()
        StubServer.useForTytConfig()
    }

    private fun open(cdn: String): TvActivityChPlayerV2 {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        TvActivityChPlayerV2.launch(caller, cdn, "TW00106")
        val intent: Intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(TvActivityChPlayerV2::class.java, intent).setup().get()
    }

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun playsTheChannelsStream() {
        val activity = open("ch-news-one")
        waitUntil { activity.findViewById<ChannelPlayerView>(R.id.content_player)?.currentState is PlayerState.PlayVideoState }
        val player = activity.findViewById<ChannelPlayerView>(R.id.content_player)
        val url = (player.currentState as PlayerState.PlayVideoState).playVideoData.videoURL
        assertTrue(url, url.startsWith("${StubServer.baseUrl}/hls/ch-news-one/"))
        assertEquals(DataSource.toDataSource(context, Uri.parse(url), null), opened.single())
    }

    @Test
    fun loginOnlyChannelShowsTheError() {
        val activity = open("ch-variety")
        val dialog = { activity.supportFragmentManager.fragments.filterIsInstance<TvAlertDialog>().firstOrNull() }
        waitUntil { dialog()?.view != null }
        val shown = texts(dialog()!!.view!!)
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.http) + " : 5602"))
        assertTrue(opened.isEmpty())
    }
}
