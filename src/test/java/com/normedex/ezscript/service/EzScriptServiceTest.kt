package com.normedex.ezscript.service

import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
}
