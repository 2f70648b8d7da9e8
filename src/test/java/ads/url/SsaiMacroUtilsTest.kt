package ads.url

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SsaiMacroUtilsTest {

    @Test
    fun manifestMacrosAreFilledAndEmptyValuesLeaveThemInPlace() {
        val url = "https://cdn.test/master.m3u8?w=%5Bplayer_width%5D&h=[player_height]&ifa=[ifa]" +
            "&app=[app_name]&pn=[project_num]&cm=[charge_mode]&p=[puid]&e=[X_EIDS]"

        val filled = SsaiMacroUtils.replaceMacros(1920, 0, "com.normedex.tyt", "", "aaid-1", "free", url, "puid-9")

        assertEquals(
            "https://cdn.test/master.m3u8?w=1920&h=[player_height]&ifa=aaid-1" +
                "&app=com.normedex.tyt&pn=[project_num]&cm=free&p=puid-9&e=",
            filled
        )
    }
}
