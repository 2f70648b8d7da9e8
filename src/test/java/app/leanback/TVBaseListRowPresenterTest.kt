package app.leanback

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import com.normedex.lib.tv.leanback.TVHorizontalGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TVBaseListRowPresenterTest {

    private class TextPresenter : ClickablePresenter() {
        override fun createViewHolder(parent: ViewGroup) = Presenter.ViewHolder(
            TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(100, 40)
                isFocusable = true
            }
        )

        override fun onBindViewHolder(holder: Presenter.ViewHolder, item: Any) {
            (holder.view as TextView).text = item as String
        }

        override fun onUnbindViewHolder(holder: Presenter.ViewHolder) {}
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val context = ContextThemeWrapper(activity, androidx.leanback.R.style.Theme_Leanback)
    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        activity.setContentView(column, ViewGroup.LayoutParams(800, 600))
    }

    /** Adds a bound row of [numRows] grid rows holding [items]; returns its grid. */
    private fun addRow(presenter: TVBaseListRowPresenter, numRows: Int, vararg items: String): TVHorizontalGridView {
        val row = TVBaseListRow.Builder(TextPresenter()).setNumRows(numRows).build()
        items.forEach { row.arrayObjectAdapter.add(it) }
        val holder = presenter.onCreateViewHolder(column)
        presenter.onBindViewHolder(holder, row)
        column.addView(holder.view)
        ShadowLooper.idleMainLooper()
        return (presenter.getRowViewHolder(holder) as ListRowPresenter.ViewHolder).gridView as TVHorizontalGridView
    }

    @Test
    fun boundRowLaysItsItemsOutInTheRowsCountOfTheRow() {
        val grid = addRow(TVBaseListRowPresenter(), 2, "a", "b", "c")

        assertEquals(3, grid.childCount)
        val first = grid.getChildAt(0)
        val second = grid.getChildAt(1)
        val third = grid.getChildAt(2)
        // two grid rows: the second item goes under the first, the third starts the next column
        assertEquals(first.left, second.left)
        assertNotEquals(first.top, second.top)
        assertEquals(first.top, third.top)
        assertNotEquals(first.left, third.left)
    }

    @Test
    fun linkedRowsTakeUpAndDownFocusToEachOthersSelectedItem() {
        val top = addRow(TVBaseListRowPresenter(), 1, "a", "b")
        val lowerPresenter = TVBaseListRowPresenter()
        val lower = addRow(lowerPresenter, 1, "c", "d")
        top.selectedPosition = 1
        ShadowLooper.idleMainLooper()

        lowerPresenter.setNumRows(top)

        assertSame(top.getChildAt(1), lower.focusSearch(lower.getChildAt(0), View.FOCUS_UP))
        assertSame(lower.getChildAt(0), top.focusSearch(top.getChildAt(1), View.FOCUS_DOWN))
    }
}
