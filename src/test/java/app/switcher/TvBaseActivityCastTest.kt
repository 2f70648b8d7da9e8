package app.switcher

import android.content.Intent
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import app.util.CastMediaLoadCallback
import com.google.android.gms.cast.tv.CastReceiverContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TvBaseActivityCastTest {

    class CastActivity : TvBaseActivity() {
        val session get() = lifecycleHelper
    }

    @Test
    fun castLoadIntentReachesTheLoadCallbackAndSessionMetadataSetsTheContentId() {
        // What the app's start does for the receiver.
        CastReceiverContext.initInstance(RuntimeEnvironment.getApplication())
        val mediaManager = CastReceiverContext.getInstance()!!.mediaManager
        mediaManager.setMediaLoadCommandCallback(CastMediaLoadCallback.getInstance())

        val load = JSONObject().put("media", JSONObject().put("contentId", "vod-1").put("streamType", "BUFFERED"))
        val intent = Intent(RuntimeEnvironment.getApplication(), CastActivity::class.java)
            .putExtra("android.cast.extra.SENDER_ID", "sender-7")
            .putExtra("com.google.android.gms.cast.tv.extra.LOAD_REQUEST_DATA", load.toString())
        val activity = Robolectric.buildActivity(CastActivity::class.java, intent).setup().get()

        assertEquals("sender-7", CastMediaLoadCallback.getInstance()!!.senderId)
        assertEquals("vod-1", mediaManager.currentMediaStatus!!.mediaInfo!!.contentId)

        val metadata = MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "ch-4gtv").build()
        activity.session.setMetadata(metadata)
        activity.session.setPlayingAd(true, "break-1", "clip-1")

        val status = mediaManager.currentMediaStatus!!
        assertEquals("ch-4gtv", status.mediaInfo!!.contentId)
        assertTrue(status.isPlayingAd)
        assertEquals("break-1", status.adBreakStatus!!.breakId)
    }

    @Test
    fun theAppsFinishBroadcastClosesTheActivity() {
        // checked as Android 14 checks an app targeting 34: a receiver must say whether other apps may reach it
        System.setProperty("robolectric.validateReceiverExportFlags", "true")
        try {
            val activity = Robolectric.buildActivity(CastActivity::class.java).setup().get()
            // as FinishBroadcastWorker sends it after 15 minutes in the background
            RuntimeEnvironment.getApplication().sendBroadcast(Intent("com.normedex.tyt.broadcast.finish"))
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.isFinishing)
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags")
        }
    }

    @Test
    fun lifecycleEventsReachTheDispatchersListener() {
        val events = mutableListOf<String>()
        EventDispatcher.listener = { events.add(it::class.java.simpleName) }
        try {
            Robolectric.buildActivity(CastActivity::class.java).setup().pause().stop().destroy()
        } finally {
            EventDispatcher.listener = null
        }
        assertEquals(listOf("OnCreate", "OnStart", "OnResume", "OnPause", "OnStop", "OnDestroy"), events)
    }
}
