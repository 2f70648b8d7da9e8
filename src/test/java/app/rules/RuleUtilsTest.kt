package app.rules

import com.google.gson.Gson
import com.normedex.lib.api.account.obj.LoginDTO
import com.tyt.lib.api.ccc.obj.TytProgramInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tyt.model.TytSeries

@RunWith(RobolectricTestRunner::class)
class RuleUtilsTest {

    private val rules = RuleUtils()
    private val gson = Gson()

    @Test
    fun nextEpisodeIsFoundInTheSeasonThenInTheNextSeasonAndANotUploadedOneStopsTheSearch() {
        val series = gson.fromJson(
            """{"series_id":"12","sections":[{"type":"M","template":"thumbnail","is_display_seasons":true,"seasons":[
              {"season_id":"1","season_name":"S1","episodes":[{"episode_id":"1","content_id":"A1"},{"episode_id":"2","content_id":"A2"}]},
              {"season_id":"2","season_name":"S2","episodes":[{"episode_id":"1","content_id":"B1"},
                {"episode_id":"2","content_id":"B2","is_uploaded":false}]}]}]}""",
            TytSeries::class.java
        )

        assertEquals("A2", rules.findNextProgram("A1", series)?.contentId)
        assertEquals("B1", rules.findNextProgram("A2", series)?.contentId)
        assertNull(rules.findNextProgram("B1", series))
    }

    @Test
    fun loginNeedsAccountIdAndTokenAndOnlyFreeChargeModeSkipsIt() {
        assertFalse(rules.isLoggedIn(null))
        assertFalse(rules.isLoggedIn(gson.fromJson("""{"account_id":"u1"}""", LoginDTO::class.java)))
        assertTrue(rules.isLoggedIn(gson.fromJson("""{"account_id":"u1","token":"t"}""", LoginDTO::class.java)))

        assertFalse(rules.isNeedToLogin(TytProgramInfo().apply { charge_mode = "f" }))
        assertTrue(rules.isNeedToLogin(TytProgramInfo().apply { charge_mode = "P" }))
        assertTrue(rules.isNeedToLogin(TytProgramInfo()))
    }
}
