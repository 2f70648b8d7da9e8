package app.uri.chain

import android.app.Activity
import com.normedex.tyt.tv.TvActivityMain
import com.normedex.tyt.tv.page.detail.TvActivityVodDetail
import com.normedex.tyt.tv.page.player.ch.v2.TvActivityChPlayerV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uri.chain.Destination

/** The deep-link chain routing a launcher's link. */
@RunWith(RobolectricTestRunner::class)
class DefaultLinkRouterTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun vodLinkStartsTheDetailPageWithItsIds() {
        assertTrue(DefaultLinkRouter().route("ofiii://ofiii.com/vod/S100/1/2?auto_play=true", app))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TvActivityVodDetail::class.java.name, intent.component?.className)
        assertEquals("S100", intent.getStringExtra("bundle_key_series_id"))
        assertEquals("1", intent.getStringExtra("bundle_key_season_id"))
        assertEquals("2", intent.getStringExtra("bundle_key_episode_id"))
        assertTrue(intent.getBooleanExtra("bundle_key_auto_play", false))
    }

    @Test
    fun channelLinkStartsTheChannelPlayer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(DefaultLinkRouter().route("ofiii://ofiii.com/channel/watch/ch-news-one/TW00106", activity))
        assertEquals(TvActivityChPlayerV2::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun homeLinkHandsItsUriToTheMainScreen() {
        val router = DefaultLinkRouter()
        assertEquals(Destination.NoOp, router.resolveChain("ofiii://ofiii.com/home").destination)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(router.route("ofiii://ofiii.com/home", activity))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TvActivityMain::class.java.name, intent.component?.className)
        assertEquals("ofiii://ofiii.com/home", intent.dataString)
    }

    @Test
    fun unknownLinkOpensNothing() {
        val router = DefaultLinkRouter()
        assertEquals(Destination.Unknown, router.resolveChain("ofiii://ofiii.com/nowhere/1").destination)
        assertFalse(router.route("ofiii://ofiii.com/nowhere/1", app))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
