package app.analytics

import android.os.Bundle
import android.os.Looper
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AnalyticsLoggerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val events get() = FirebaseAnalytics.getInstance(context).events

    @Before
    fun clear() = events.clear()

    private fun only(name: String): Bundle = events.single().also { assertEquals(name, it.name) }.params

    @Test
    fun contentClickSendsIndexAsTextAndLeavesOutAnEmptyBannerUrl() {
        AnalyticsLogger.logContentClick(context, "topic", "section", "show", 3, "")
        val bundle = only("content_click")
        assertEquals("3", bundle.getString("index"))
        assertEquals("show", bundle.getString("content_name"))
        assertFalse(bundle.containsKey("bn_url"))

        events.clear()
        AnalyticsLogger.logContentClick(context, "topic", "section", "show", 3, "https://bn")
        assertEquals("https://bn", only("content_click").getString("bn_url"))
    }

    @Test
    fun playTimeEventsSendTotalTimeAsANumber() {
        AnalyticsLogger.logChannelEvent(context, "4 | News", 12)
        assertEquals(12, only("channel_event").getInt("total_time"))

        events.clear()
        AnalyticsLogger.logVideoEvent(context, "drama", "show", "2", 30, 1.5f)
        val bundle = only("video_event")
        assertEquals(30, bundle.getInt("total_time"))
        assertEquals("1.5", bundle.getString("playspeed_choose"))
    }

    @Test
    fun welcomeBannerCarriesItsDefaultTitle() {
        AnalyticsLogger.logWelcomeBannerImpression(context, creativeName = "ad", durationSec = 5, bnUrl = "https://pic")
        val bundle = only("bn_impression")
        assertEquals("開機BN", bundle.getString("title"))
        assertEquals("5", bundle.getString("duration_sec"))
    }

    @Test
    fun delayedScreenViewSendsOnlyTheLatestNameOnceTheDelayPasses() {
        val delay = DelayScreenView(context)
        delay.startDelayedScreenView("媒體庫|收藏")
        delay.startDelayedScreenView("媒體庫|書籤")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999))
        assertEquals(0, events.size)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals("媒體庫|書籤", only("screen_view").getString("screen_name"))
    }
}
