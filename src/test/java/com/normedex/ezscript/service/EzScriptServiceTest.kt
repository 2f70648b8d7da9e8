package com.normedex.ezscript.service

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import app.dialog.TvAlertDialog
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.tyt.R
import com.normedex.tyt.tv.TvActivityMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import stubs.texts
import stubs.waitUntil

@RunWith(RobolectricTestRunner::class)
class EzScriptServiceTest {

    @Test
    fun aScriptOpensALinkWhileTheNamedActivityIsInFront() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(Activity::class.java).setup()
        val script = arrayListOf("[script]", "if(activity_name()=Activity)", "uri(ofiii://ofiii.com/vod/123)", "end if", "stop")
        val start = Intent(app, EzScriptService::class.java).putStringArrayListExtra("scriptList", script)
        Robolectric.buildService(EzScriptService::class.java, start).create().startCommand(0, 1)

        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("ofiii://ofiii.com/vod/123"), opened.data)
    }

    @Test
    fun keypressLinesMoveTheHomeMenusFocusAsARemotesKeysDo() {
        val app = RuntimeEnvironment.getApplication()
        EpgSQLiteDBHelper.getInstance(app).resetInstance()
        StubServer.useForTytConfig()
        // As on a device, the window of the activity in front has the window focus.
        val main = Robolectric.buildActivity(TvActivityMain::class.java, Intent(Intent.ACTION_MAIN)).setup().windowFocusChanged(true).get()
        val decor = main.window.decorView
        // The home screen after the welcome screen and its system notice (acknowledged), the menu's focus on 首頁.
        waitUntil({ "focus ${decor.findFocus()}" }) {
            main.supportFragmentManager.fragments.filterIsInstance<TvAlertDialog>().forEach { it.requireView().findViewById<View>(R.id.cancel_button).performClick() }
            main.isWelcomeClosed() && decor.findFocus()?.let { texts(it) } == listOf("首頁")
        }
        val script = arrayListOf("[script]", "keypress(20)", "delay(500)", "keypress(20)", "stop")
        val start = Intent(app, EzScriptService::class.java).putStringArrayListExtra("scriptList", script)
        val service = Robolectric.buildService(EzScriptService::class.java, start).create().startCommand(0, 1).get()
        repeat(500) { if (!shadowOf(service).isStoppedBySelf) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        // DOWN twice: 首頁 → 商店 → 我的收藏.
        assertEquals(listOf("我的收藏"), texts(decor.findFocus()))
    }
}
