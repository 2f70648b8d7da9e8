package com.normedex.lib.liads

import stubs.waitUntil
import ad.logo.LiAdsSchedule
import ad.logo.LiAdsSchedule.AdKind
import ad.model.AdItem
import ad.model.AdPlacements
import ad.model.AdSession
import android.app.Activity
import android.os.Looper
import com.google.gson.Gson
import content.IContentPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playback.VideoPlayer
import stubs.StubServer
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LiAdsPlayerViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val view = LiAdsPlayerView(activity).also {
        activity.setContentView(it)
        it.setAdPlayerImpl(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VideoPlayer::class.java)) { _, _, _ -> null } as VideoPlayer)
    }
    private val events = mutableListOf<String>()

    private fun element(id: String, schema: String = "litv") =
        """{"title": "$id", "id": "$id", "unit_id": "U-$id", "users": "All", "media_type": "image", "schema": "$schema",
            "space_id": "S-$id", "data": "${StubServer.baseUrl}/ad/$id.png", "duration": 1, "position": "", "click_through": "",
            "purchase_url": "", "priority": 1, "part_obj_type": "", "skipable": "N", "skip_count": 0, "clientObj": ""}"""

    private fun rules(type: String, ids: String = "", ratio: Int = 10, minInterval: Int = 0) =
        """"$type": {"element_id": [$ids], "partobj_ratio": $ratio, "min_interval": $minInterval, "element_sampling": 0,
            "adobj_sampling": [0, 0], "filling": -1, "part_obj_type": "$type", "guarantee": -1, "skip_count": 0}"""

    private fun spec(midRatio: Int = 10): AdPlacements = Gson().fromJson(
        "{" + listOf("logo_tr", "logo_tl", "logo_br", "logo_bl", "jingle", "postrolls", "exit_ad", "comm_ad", "house_ad",
            "pause_ad", "content_pool").joinToString(",") { rules(it, ratio = 0) } + "," +
            rules("prerolls", """["P-1"], ["P-2"]""") + "," + rules("midrolls", """["M-1"]""", midRatio, minInterval = 1) + "," +
            """"elements": {"P-1": ${element("P-1")}, "P-2": ${element("P-2")}, "M-1": ${element("M-1")}}, "clientObj": ""}""",
        AdPlacements::class.java)

    private fun item(id: String, schema: String = "litv") = Gson().fromJson(element(id, schema), AdItem::class.java)

    private val listener = object : LiAdsPlayerView.Listener {
        override fun onAdRollStarted(allAds: AdRoll) { events += "rollStarted ${allAds.javaClass.simpleName}" }
        override fun onScheduleReady(allAds: AdRoll, schedule: LiAdsSchedule) = Unit
        override fun onAdItemStarted(allAds: AdRoll, item: AdItem) { events += "itemStarted ${item.itemId}" }
        override fun onAdError(allAds: AdRoll, code: Int, errorMessage: String) { events += "error $code" }
        override fun onAdRollStopped(allAds: AdRoll) { events += "stopped" }
        override fun onPlayerError(error: LiAdsPlayerView.PlayerError) { events += error.javaClass.simpleName }
        override fun onAdClick(session: AdSession) = Unit
        override fun onAdRollSkipped(allAds: AdRoll) = Unit
        override fun onAllAdCompleted(allCompleted: AdRoll.AllAdCompleted) { events += "completed ${allCompleted.roll.javaClass.simpleName}" }
    }

    private val adEvents = object : LiAdsPlayerView.AdEventListener {
        override fun onAdLoading(adRoll: AdRoll) = Unit
        override fun onAdScheduleReady(adRoll: AdRoll, schedule: LiAdsSchedule) = Unit
        override fun onAdItemLoaded(adRoll: AdRoll, ad: AdItem) { events += "loaded ${ad.itemId}" }
        override fun onAllAdCompleted(adRoll: AdRoll.AllAdCompleted) { events += "completed ${adRoll.roll.javaClass.simpleName}" }
        override fun onAdError(adRoll: AdRoll, errCode: Int, errMsg: String) { events += "error $errCode" }
        override fun onAdBreakReady(adRoll: AdRoll) { events += "break ${adRoll.javaClass.simpleName}" }
        override fun onAdFinished(adStatus: LiAdsPlayerView.AdEndState) { events += "finished" }
        override fun onAdSession(adSession: AdSession) = Unit
        override fun onAdStart(adRoll: AdRoll) { events += "start ${adRoll.javaClass.simpleName}" }
    }

    @Test
    fun bootAdPlaysThroughTheListenerAndAnUnknownSchemaReportsItsError() {
        view.setContentAssetId("welcome_page")
        view.playAd(item("W-1"), listener)
        waitUntil({ "timed out: $events" }) { events.any { it.startsWith("completed") } }
        assertEquals(listOf("rollStarted PreRoll", "itemStarted W-1", "completed PreRoll"), events)

        events.clear()
        view.playAd(item("W-2", schema = "banner"), listener)
        waitUntil({ "timed out: $events" }) { events.any { it.startsWith("completed") } }
        assertEquals(listOf("rollStarted PreRoll", "UnknownAdSchemaError", "completed PreRoll"), events)
    }

    @Test
    fun channelPreRollPlaysItsHouseImageAdsInTurnThenCompletes() {
        view.setOnAdEventListener(adEvents)
        view.adSpec = spec()
        view.prepareAds()
        assertTrue(view.isAdPlaying())
        waitUntil({ "timed out: $events" }) { events.any { it.startsWith("completed") } }
        assertEquals(listOf("start PreRoll", "loaded P-1", "loaded P-2", "completed Jingle"), events)
        assertFalse(view.isAdPlaying())
    }

    @Test
    fun midRollFiresAtItsTimeCodeFromTheContentPositionAndStopAdsEndsIt() {
        var content: ((PlayerEvent) -> Unit)? = null
        view.setIContentPlayer(object : IContentPlayer {
            override fun setEventCallback(listener: (PlayerEvent) -> Unit) { content = listener }
        })
        view.setOnAdEventListener(adEvents)
        view.adSpec = spec()
        view.midRollTimeCodes = arrayListOf(2)

        for (pos in 0L..1000L step 250L) content!!(PlayerEvent.OnPositionChange(pos, 60_000L))
        assertEquals(emptyList<String>(), events)
        content!!(PlayerEvent.OnPositionChange(1500L, 60_000L))
        assertEquals(listOf("break MidRoll", "start MidRoll"), events)

        waitUntil({ "timed out: $events" }) { events.contains("loaded M-1") }
        view.stopAds()
        assertFalse(view.isAdPlaying())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf("break MidRoll", "start MidRoll", "loaded M-1"), events)
    }

    @Test
    fun scheduledMidRollWithAnEmptyContentPoolCompletesOnce() {
        var content: ((PlayerEvent) -> Unit)? = null
        view.setIContentPlayer(object : IContentPlayer {
            override fun setEventCallback(listener: (PlayerEvent) -> Unit) { content = listener }
        })
        view.setOnAdEventListener(adEvents)
        val now = System.currentTimeMillis()
        view.setMidRollSchedule(arrayListOf(LiAdsSchedule().apply {
            kind = AdKind.Ad2; codeSecond = 2; codeDurationSecond = 30; startTime = now - 1000; endTime = now + 60_000
        }))
        view.adSpec = spec(midRatio = 0)

        for (pos in 0L..1500L step 250L) content!!(PlayerEvent.OnPositionChange(pos, 60_000L))
        assertEquals(listOf("break MidRoll", "completed ContentPool"), events)
        assertFalse(view.isAdPlaying())
    }
}
