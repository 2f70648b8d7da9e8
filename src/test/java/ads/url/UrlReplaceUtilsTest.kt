package ads.url

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UrlReplaceUtilsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val tag = "https://ad.test/vast?aid=[AID]&lmt=[LMT]&dev=[DEVICEID]&app=[APP_BUNDLE]&ip=[ipaddress]" +
        "&p=[puid]&t=[ADTYPE]&pt=[PLACEMENTTYPE]&e=[X_EIDS]&g=%5Bgenres%5D"

    @Test
    fun trackingMacrosAreFilledAndLimitedTrackingSendsThePuidAsTheAdId() {
        val tracker = UrlReplaceUtils.create(context, "aaid-1", false, "puid-9", "dev-7", "10.0.0.5")
        tracker.onPause("Drama Comedy")

        assertEquals(
            "https://ad.test/vast?aid=aaid-1&lmt=0&dev=dev-7&app=${context.packageName}&ip=10.0.0.5" +
                "&p=puid-9&t=video&pt=1&e=&g=Drama+Comedy",
            tracker.rewriteUrl(tag)
        )

        val limited = UrlReplaceUtils.create(context, "aaid-1", true, "puid-9", "dev-7")
        assertEquals("x?aid=puid-9&lmt=1", limited.rewriteUrl("x?aid=[AID]&lmt=[LMT]"))
    }
}
