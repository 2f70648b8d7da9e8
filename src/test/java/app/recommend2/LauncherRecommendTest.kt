package app.recommend2

import android.app.Activity
import android.content.ContentValues
import android.media.tv.TvContract
import android.app.UiModeManager
import android.content.res.Configuration
import androidx.tvprovider.media.tv.PreviewChannel
import androidx.tvprovider.media.tv.PreviewChannelHelper
import androidx.tvprovider.media.tv.PreviewProgram
import app.api.factory.ApiFactory
import app.api.watchnext.WatchNextDefaultPicsDTO
import app.bookmark.BookmarkRepository
import app.config.TytConfig
import app.epg.SessionStateImpl
import app.launcher.recommend.LauncherRecommendUseCaseTyt
import app.normedex.PreferenceStore
import app.recommend.ApiType20
import app.watchnext.WatchNextHelper
import com.google.gson.Gson
import com.normedex.lib.api.ILiTVConfig
import com.normedex.tyt.androidtv.recommend.AddRecommendDialogActivity
import com.normedex.tyt.androidtv.recommend.RecommendWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import android.content.Intent
import android.os.Looper
import com.normedex.tyt.androidtv.recommend.pref.AddRecommendDialogInfoMap
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.user.bookmark.TytBookmark
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import stubs.TvProvider
import stubs.waitUntil
import java.lang.reflect.Proxy

/** Launcher preview channels from the recommendations, the Watch Next row, and the add-channel dialog's asking rule. */
@RunWith(RobolectricTestRunner::class)
class LauncherRecommendTest {
    private val context = RuntimeEnvironment.getApplication()
    private val session = SessionStateImpl(Dispatchers.IO, PreferenceStore(context))

    private lateinit var provider: TvProvider

    @Before
    fun provider() {
        provider = TvProvider.install()
        shadowOf(context.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
    }

    private fun programs(): List<PreviewProgram> =
        context.contentResolver.query(TvContract.PreviewPrograms.CONTENT_URI, PreviewProgram.PROJECTION, null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) PreviewProgram.fromCursor(c) else null }.toList() }

    private fun proxy(type: Class<*>, answer: (String) -> Any?): Any =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, m, _ -> answer(m.name) }

    private inline fun <reified T> proxy(noinline answer: (String) -> Any?): T = proxy(T::class.java, answer) as T

    @Test
    fun publisherMakesOneChannelPerCategoryWithItsProgramsAndRecordsTheCall() = runBlocking {
        StubServer.useForTytConfig()
        val useCase = LauncherRecommendUseCaseTyt(TytConfig, ApiFactory.createApi(ApiType20::class.java, Dispatchers.IO, false))
        RecommendPublisher(context, ResourceUriProvider(), session, useCase).loadLauncherRecommend()

        val channels = PreviewChannelHelper(context).getAllChannels()
        assertEquals(listOf("推薦影片", "推薦頻道"), channels.map { it.getDisplayName().toString() })
        assertEquals(listOf("com.normedex.tyt_0", "com.normedex.tyt_1"), channels.map { it.getInternalProviderId() })
        val byChannel = programs().groupBy { it.channelId }
        assertEquals(2, byChannel[channels[0].id]!!.size)
        assertTrue(provider.logos[channels[0].id]!!.size() > 0)
        assertTrue(byChannel[channels[1].id]!!.all { it.toContentValues().getAsString("intent_uri").startsWith("ofiii://ofiii.com/channel/watch/") })
        // The worker's 12-hour gate reads the time of this call.
        assertTrue(System.currentTimeMillis() - session.getLastSyncTime() < 60_000)

        // A second run updates the same channels and replaces their programs.
        RecommendPublisher(context, ResourceUriProvider(), session, useCase).loadLauncherRecommend()
        assertEquals(channels.map { it.id }, PreviewChannelHelper(context).getAllChannels().map { it.id })
        assertEquals(byChannel.mapValues { it.value.size }, programs().groupBy { it.channelId }.mapValues { it.value.size })
    }

    @Test
    fun watchNextRowGetsTheBookmarkedVodWithItsProgress() = runBlocking {
        val bookmark = TytBookmark().apply { seriesId = "S100"; contentId = "S100-1-2"; season = "1"; episode = "2"; time = 600_000; duration = 1_800_000 }
        val vod = Meta(id = "S100-1-2", title = "Series", conTag = "S100-1-2", multistripSourceId = "S100").apply { isVod = true }
        val repository = proxy<BookmarkRepository> {
            when (it) { "loadBookmarks" -> listOf(bookmark); "enrichBookmarkMetas" -> listOf(vod); else -> null }
        }
        val config = proxy<ILiTVConfig> { WatchNextDefaultPicsDTO("http://pics/vod.png", "http://pics/ch.png") }
        WatchNextHelper(context, repository, config).addProgram()

        val row = context.contentResolver.query(TvContract.WatchNextPrograms.CONTENT_URI, null, null, null, null)!!
            .use { c -> assertEquals(1, c.count); c.moveToFirst(); ContentValues().also { android.database.DatabaseUtils.cursorRowToContentValues(c, it) } }
        assertEquals("S100", row.getAsString("internal_provider_id"))
        assertEquals(600_000, row.getAsInteger("last_playback_position_millis"))
        assertEquals(1_800_000, row.getAsInteger("duration_millis"))
        assertEquals("ofiii://ofiii.com/vod/S100/1/2", row.getAsString("intent_uri"))
        assertEquals("http://pics/vod.png", row.getAsString("poster_art_uri"))
    }

    @Test
    fun launcherBroadcastSchedulesTheRecommendationWorker() {
        // The manifest's startup provider starts WorkManager in the app; Robolectric starts no providers (and an
        // earlier test may have started it on first use, through the application's configuration).
        if (androidx.work.impl.WorkManagerImpl.getInstance() == null) {
            WorkManager.initialize(context, androidx.work.Configuration.Builder().setExecutor { it.run() }.build())
        }
        context.sendBroadcast(Intent(TvContract.ACTION_INITIALIZE_PROGRAMS).setPackage(context.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        val work = WorkManager.getInstance(context).getWorkInfosByTag(RecommendWorker::class.java.name).get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work.map { it.state })
    }

    @Test
    fun addChannelActivityAsksTheLauncherToShowTheChannel() {
        val channelId = PreviewChannelHelper(context).publishChannel(PreviewChannel.Builder().setDisplayName("推薦影片").build())
        // The app's component injects the activity's dialog helper.
        val activity = Robolectric.buildActivity(AddRecommendDialogActivity::class.java).setup().get()
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(TvContract.ACTION_REQUEST_CHANNEL_BROWSABLE, request.action)
        assertEquals(channelId, request.getLongExtra(TvContract.EXTRA_CHANNEL_ID, -1))
    }

    @Test
    fun addChannelDialogAsksUntilThreeRefusalsAndWaitsAWeekBetween() = runBlocking {
        val channelId = PreviewChannelHelper(context).publishChannel(PreviewChannel.Builder().setDisplayName("推薦影片").build())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val config = proxy<ILiTVConfig> { false }
        fun age() {
            val map = Gson().fromJson(PreferenceStore(context).getRegionNameOrDefault(), AddRecommendDialogInfoMap::class.java)
            map.itemMap[channelId]!!.userCancelTimeMillis -= 8L * 24 * 60 * 60 * 1000
            session.isFavorite(Gson().toJson(map))
        }

        repeat(3) {
            val helper = RecommendDialogHelper(session, config)
            assertTrue(helper.showAddDialog(activity))
            assertEquals(channelId, shadowOf(activity).nextStartedActivityForResult.intent.getLongExtra(TvContract.EXTRA_CHANNEL_ID, -1))
            assertTrue(helper.onActivityResult(0x0300, Activity.RESULT_CANCELED, activity))
            // Inside the week after a refusal the channel is skipped.
            assertFalse(RecommendDialogHelper(session, config).showAddDialog(activity))
            age()
        }
        // Refused three times: not asked again, even a week later.
        assertFalse(RecommendDialogHelper(session, config).showAddDialog(activity))
        assertEquals(3, Gson().fromJson(PreferenceStore(context).getRegionNameOrDefault(), AddRecommendDialogInfoMap::class.java).itemMap[channelId]!!.userCancelTimes)
    }
}
