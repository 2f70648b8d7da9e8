package com.normedex.tyt.debug

import android.view.KeyEvent
import android.widget.EditText
import app.databinding.FormScreenBinding
import app.debug.DebugMode
import app.debug.EpgRepository2
import com.normedex.tyt.debug.sleep.ConfigSleepTimeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.windowKey

/** The sleep-time page: stored through DebugMode's repository and read back as the players read it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-television")
class ConfigSleepTimeActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        DebugMode.repository = null
    }

    private fun enableDebug() {
        context.getSharedPreferences("com.normedex.tyt.pref.debug", 0).edit().putBoolean("enabled", true).commit()
        DebugMode.repository = EpgRepository2(context)
    }

    private fun open() = Robolectric.buildActivity(ConfigSleepTimeActivity::class.java).setup().visible().get()

    private fun ConfigSleepTimeActivity.binding(): FormScreenBinding =
        javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(this) as FormScreenBinding

    private fun fill(vararg pairs: Pair<EditText, String>) = pairs.forEach { (field, text) -> field.setText(text) }

    @Test
    fun savedSleepTimesAreKeptAndShownAgain() {
        enableDebug()
        val page = open()
        val b = page.binding()
        assertEquals("1", b.inputFour.text.toString())
        assertEquals("3", b.inputSeven.text.toString())
        fill(b.inputFour to "0", b.inputFive to "30", b.inputSix to "5", b.inputSeven to "2", b.inputEight to "", b.inputNine to "0")
        b.primaryButton.performClick()

        assertTrue(page.isFinishing)
        assertEquals("channel 休眠時間 = 00:30:05\nvod 休眠時間 = 02:00:00\n 影片詳細頁 refresh 時間 = 00:20:00", ShadowToast.getTextOfLatestToast())
        assertEquals(30 * 60000L + 5000L, DebugMode.getConfig()!!.sleepTimeForChannel)
        assertEquals(2 * 3600000L, DebugMode.getConfig()!!.sleepTimeForVod)
        assertEquals(20 * 60000L, DebugMode.getConfig()!!.detailStupidAutoRefreshTime)

        DebugMode.repository = EpgRepository2(context)
        val again = open().binding()
        assertEquals("30", again.inputFive.text.toString())
        assertEquals("2", again.inputSeven.text.toString())
    }

    @Test
    fun pageClosesWithoutDebugModeAndStaysOpenOnABadField() {
        assertTrue(open().isFinishing)
        assertNull(DebugMode.getConfig())

        enableDebug()
        val page = open()
        val b = page.binding()
        fill(b.inputFour to "25")
        b.primaryButton.performClick()
        assertFalse(page.isFinishing)
        assertEquals("請勿超過 24 小時", ShadowToast.getTextOfLatestToast())
        assertEquals("0", b.inputFour.text.toString())
        assertNull(DebugMode.getConfig()!!.sleepTimeForChannel)
    }

    @Test
    fun fieldsAndButtonsAreNamedAndDownWalksTheFieldsOneAKey() {
        enableDebug()
        val page = open()
        val b = page.binding()
        val labels = listOf(b.labelEight, b.labelFive, b.labelSix, b.labelSeven, b.labelTwelve, b.labelFour).map { it.text.toString() }
        assertEquals(listOf("channel 休眠時間", "時", "分", "秒", "vod 休眠時間", "影片詳細頁 refresh 時間"), labels)
        assertEquals("儲存" to "取消", b.primaryButton.text.toString() to b.secondaryButton.text.toString())
        assertTrue(b.primaryButton.getGlobalVisibleRect(android.graphics.Rect()))

        // Keys through the window as the remote's: DOWN, DOWN from the first field reaches the third.
        repeat(2) { windowKey(page, KeyEvent.KEYCODE_DPAD_DOWN) }
        assertTrue(b.inputSix.isFocused)
    }
}
