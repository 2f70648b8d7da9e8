package com.normedex.tyt.tv.widget

import android.view.KeyEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import app.leanback.ClickablePresenter
import androidx.leanback.widget.Presenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TvLayoutVerticalGridPanelTest {
    private class LabelPresenter : ClickablePresenter() {
        override fun createViewHolder(parent: ViewGroup) = Presenter.ViewHolder(TextView(parent.context).apply { isFocusable = true })
        override fun onBindViewHolder(holder: Presenter.ViewHolder, item: Any?) { (holder.view as TextView).text = item as String }
        override fun onUnbindViewHolder(holder: Presenter.ViewHolder) {}
    }

    @Test
    fun panelLaysOutItsItemsAndMovesAndClicksWithItsKeys() {
        val panel = TvLayoutVerticalGridPanel(RuntimeEnvironment.getApplication())
        val clicked = mutableListOf<CharSequence>()
        panel.itemPresenter = LabelPresenter().apply { clickAction = { clicked += (it as TextView).text } }
        panel.title = "離開"
        panel.arrayObjectAdapter.add("取消")
        panel.arrayObjectAdapter.add("離開")
        panel.measure(MeasureSpec.makeMeasureSpec(360, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY))
        panel.layout(0, 0, 360, 600)

        val grid = panel.findViewById<VerticalGridView>(com.normedex.tyt.R.id.panel_grid_view)
        assertEquals(2, grid.childCount)
        assertEquals("離開", panel.title)

        // UP at the top is consumed without moving; DOWN moves to the second item, which CENTER clicks.
        assertTrue(panel.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null))
        assertEquals(0, grid.selectedPosition)
        assertTrue(panel.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null))
        panel.layout(0, 0, 360, 600)
        assertEquals(1, grid.selectedPosition)
        assertTrue(panel.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null))
        assertEquals(listOf<CharSequence>("離開"), clicked)
        assertFalse(panel.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null))

        panel.setExitTipsVisible(true)
        assertEquals(View.VISIBLE, panel.findViewById<View>(com.normedex.tyt.R.id.panel_exit_tips_text).visibility)
    }
}
