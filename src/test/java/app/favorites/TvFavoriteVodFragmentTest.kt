package app.favorites

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.VerticalGridView
import app.dialog.TvAlertDialog
import com.google.gson.Gson
import com.normedex.lib.api.account.obj.LoginDTO
import com.normedex.tyt.LiTVApplication
import com.normedex.tyt.R
import com.tyt.lib.api.user.bookmark.TytBookmark
import com.tyt.lib.api.user.favorite.TytFavoriteVod
import kotlinx.coroutines.runBlocking
import mediacenter.ui.MediaCenterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer
import stubs.shownTexts
import stubs.waitUntil

/** The media center's page holder: the favourite-VOD page loads only under a shown parent. */
class PageHost : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }
}

/**
 * The media center's favourite-VOD and watch-history pages against the stand-in server: a favourite
 * VOD shows as a card in the content grid; a watched VOD shows in the watch history and a long
 * press removes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp")
class TvFavoriteVodFragmentTest {
    private val component = (RuntimeEnvironment.getApplication() as LiTVApplication).component

    @Test
    fun aFavouriteVodShowsInTheContentGrid() {
        StubServer.useForTytConfig()
        runBlocking {
            assertTrue(component.configUseCase().fetchDevice())
            component.accountHolder.setAccount("demo", Gson().fromJson("""{"account_id":"A0001","token":"tok-demo-0001"}""", LoginDTO::class.java))
            component.favoriteVodUseCase().addFav(TytFavoriteVod().apply { seriesId = "M001"; contentId = "M001" })
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = PageHost()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.childFragmentManager.beginTransaction().add(host.requireView().id, TvFavoriteVodFragment()).commitNow()

        val grid = activity.findViewById<VerticalGridView>(R.id.content_grid)
        waitUntil({ "content grid ${shownTexts(grid)}" }) { shownTexts(grid).contains("海上燈塔") }
    }

    @Test
    fun aWatchedVodShowsInTheWatchHistoryAndIsRemoved() {
        StubServer.useForTytConfig()
        runBlocking {
            assertTrue(component.configUseCase().fetchDevice())
            // what the VOD player saves while a VOD plays
            component.bookmarkRepository().saveBookmark(TytBookmark().apply { seriesId = "M001"; contentId = "M001"; time = 60_000; duration = 600_000 })
        }
        // the media center, whose first tab is the watch history
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val center = MediaCenterFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, center).commitNow()
        waitUntil({ "no watch-history page" }) { center.childFragmentManager.fragments.any { it is TvBookmarkFragment && it.view != null } }
        val page = center.childFragmentManager.fragments.filterIsInstance<TvBookmarkFragment>().single()

        val grid = page.requireView().findViewById<VerticalGridView>(R.id.content_grid)
        waitUntil({ "content grid ${shownTexts(grid)}" }) { shownTexts(grid).contains("海上燈塔") }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = center.childFragmentManager.fragments.filterIsInstance<TvAlertDialog>().single()
        dialog.requireView().findViewById<Button>(R.id.confirm_button).performClick()

        waitUntil({ "content grid ${shownTexts(grid)}" }) { grid.visibility == View.GONE }
        assertEquals(activity.getString(R.string.message_no_bookmark), page.requireView().findViewById<TextView>(R.id.message_view).text.toString())
        assertTrue(runBlocking { component.bookmarkRepository().loadBookmarks() }.isEmpty())
    }
}
