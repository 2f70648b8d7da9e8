package com.normedex.tyt

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import app.cdi.urls.CdiUrlRepository
import app.config.TytConfig
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.normedex.lib.tv.utils.FinishBroadcastWorker
import com.normedex.lib.api.puid.PuidApiImpl
import component.GeneratedComponentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppComponentTest {

    @Test
    fun theManifestsApplicationBuildsOneGraphAndHandsOutItsObjects() {
        val app = RuntimeEnvironment.getApplication() as LiTVApplication
        val component = (app as GeneratedComponentProvider).generatedComponent() as AppComponent

        assertSame(component, app.generatedComponent())
        assertSame(TytConfig, component.config)
        assertSame(component.accountHolder, component.accountHolder)
        assertSame(component.epgDownloadHelper, component.epgDownloadHelper)
        assertTrue(component.puidApi() is PuidApiImpl)
        assertTrue(component.cdiUrlsApi() is CdiUrlRepository)
    }

    @Test
    fun backgroundListenersRunWhenTheLastStartedActivityStops() {
        val app = RuntimeEnvironment.getApplication() as LiTVApplication
        var calls = 0
        val listener = { calls++; Unit }
        app.registerAppBackgroundListener(listener)

        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(0, calls)
        controller.pause().stop()
        assertEquals(1, calls)

        app.unregisterAppBackgroundListener(listener)
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        assertEquals(1, calls)
    }

    @Test
    fun finishWorkIsScheduledInTheBackgroundAndCancelledOnReturn() {
        val app = RuntimeEnvironment.getApplication() as LiTVApplication
        fun finishWork() = WorkManager.getInstance(app).getWorkInfosByTag(FinishBroadcastWorker::class.java.name).get().map { it.state }

        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        controller.pause().stop()
        assertTrue(WorkInfo.State.ENQUEUED in finishWork())

        controller.start()
        assertFalse(WorkInfo.State.ENQUEUED in finishWork())
        assertTrue(WorkInfo.State.CANCELLED in finishWork())
    }
}
