package ads.ima

import stubs.waitUntil
import ad.model.AdItem
import ad.model.AdSession
import adlog2.AdEvent2
import adlog2.AdLog
import adlog2.AdLogDispatcher
import adlog2.DeviceType
import ads.url.UrlReplaceUtils
import playback.VideoPlayer
import android.app.Activity
import android.os.Looper
import android.widget.ImageView
import com.normedex.lib.liads.LiAdsAdContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.lang.reflect.Proxy
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class InStreamAdTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val container = LiAdsAdContainer(activity, Robolectric.buildAttributeSet().build())
        .also { activity.setContentView(it) }
    private val player = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VideoPlayer::class.java)) { _, _, _ -> null } as VideoPlayer

    private fun item(schema: String, mediaType: String, data: String) =
        AdItem("house", "E-1", "U-1", "All", mediaType, schema, "S-1", data, 2, "", "", "", 1, "prerolls", "N", 0, "")

    @Test
    fun houseImageAdShowsCountsDownAndReportsImpressionAndCompletedToTheAdLog() {
        val base = StubServer.baseUrl
        val ad = item("litv", "image", "$base/ad/preroll.png")
        val session = AdSession(ad, arrayListOf())
        val events = mutableListOf<InStreamAd.AdEvent>()
        val ticks = mutableListOf<Long>()
        val adLog = AdLogDispatcher()
        val inStream = InStreamAd.create(session, container, player, null)!!
        assertTrue(inStream is HouseImageAd)
        inStream.setCountDownUpdateListener { left, _, _ -> ticks += left }
        inStream.requestAd { event ->
            events += event
            when (event) {
                is InStreamAd.AdEvent.Impression -> adLog.onAdLog(AdLog(AdEvent2.impressionEventFor(ad), DeviceType.Tv, ad))
                is InStreamAd.AdEvent.Completed -> adLog.onAdLog(AdLog(AdEvent2.Complete, DeviceType.Tv, ad))
                else -> Unit
            }
        }

        waitUntil { events.any { it is InStreamAd.AdEvent.Impression } }
        assertTrue(container.getChildAt(0) is ImageView)
        waitUntil { events.any { it is InStreamAd.AdEvent.Completed } }
        assertTrue(session.success)
        assertTrue(ticks.isNotEmpty())
        assertEquals(
            listOf("Request", "LoadCreativeUrl", "Serve", "Impression", "PauseContentPlayer", "Completed"),
            events.map { it.javaClass.simpleName })

        waitUntil { URL("$base/_state/ad_log").readText().contains("complete") }
        val log = URL("$base/_state/ad_log").readText()
        assertTrue(log, log.contains("imgImpression") && log.contains("\"ad_id\": \"U-1\""))
    }

    @Test
    fun imaRequestCarriesTheFilledVastTagAndAnUnknownSchemaGivesNoAd() {
        val ad = item("ima", "video", "https://ad.test/vast?dev=[DEVICEID]&p=[puid]&t=[ADTYPE]")
        val session = AdSession(ad, arrayListOf())
        val events = mutableListOf<InStreamAd.AdEvent>()
        val ima = InStreamAd.create(session, container, player, null)!!
        assertTrue(ima is ImaAdManager)
        ima.bindRenderer(UrlReplaceUtils.create(activity, "aaid-1", false, "puid-9", "dev-7"))
        ima.requestAd { events += it }

        assertEquals("https://ad.test/vast?dev=dev-7&p=puid-9&t=video", session.requestUrl)
        assertEquals(InStreamAd.AdEvent.Request(session), events.first())

        assertEquals(null, InStreamAd.create(AdSession(item("banner", "image", "x"), arrayListOf()), container, player, null))
    }

}
