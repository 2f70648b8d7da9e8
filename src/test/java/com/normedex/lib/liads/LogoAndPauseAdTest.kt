package com.normedex.lib.liads

import stubs.waitUntil
import ad.model.AdItem
import ads.logo.LogoHolder
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.normedex.tyt.R
import melvofen.AdBannerController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LogoAndPauseAdTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val attrs = Robolectric.buildAttributeSet().build()

    private fun item(position: String, data: String, duration: Int, schema: String = "litv") =
        AdItem("ad", "E-1", "U-1", "All", "image", schema, "S-1", data, duration, position, "", "", 1, "logo_tr", "N", 0, "")

    @Test
    fun cornerLogoLoadsAndHidesAfterItsDuration() {
        val view = LiAdsLogoView(activity, attrs).also { activity.setContentView(it) }
        val events = mutableListOf<LogoHolder.Event>()
        view.setLogoEventListener { events += it }
        view.setLiAdsAdObj(listOf(item("tr", "${StubServer.baseUrl}/ad/logo-tr.png", 1), item("", "x", 1)))
        val logo = view.findViewById<ImageView>(R.id.liads_logo_top_right)
        assertEquals(View.VISIBLE, logo.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.liads_logo_top_left).visibility)

        waitUntil { events.any { it is LogoHolder.Event.Impression } }
        waitUntil { events.any { it is LogoHolder.Event.DurationLimit } }
        assertEquals(View.GONE, logo.visibility)
    }

    @Test
    fun pauseBannerShowsOnlyForAHouseImageAndClearsWithoutAnAd() {
        val view = LiAdsPauseAdView(activity, attrs).also { activity.setContentView(it) }
        val events = mutableListOf<AdBannerController.AdBannerEvent>()
        view.setEventListener { events += it }
        view.setAdObj(item("", "${StubServer.baseUrl}/ad/pause.png", 0))
        assertTrue(view.hasAd())
        assertTrue(view.getChildAt(0) is ImageView)
        waitUntil { events.any { it is AdBannerController.AdBannerEvent.Impression } }

        view.setAdObj(null)
        assertEquals(0, view.childCount)
        view.setAdObj(item("", "x", 0, schema = "ima"))
        assertTrue(!view.hasAd())
    }

}
