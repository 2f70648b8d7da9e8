package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.normedex.tyt.R
import databinding.SystemInfoTextRowBindingImpl
import databinding.TvWidgetChLineupItemV2Binding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetBindingsTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun panelItemBindsTextAndSubTextVariablesToItsTextViews() {
        // IconTextView (ItemCardPresenter's card) sets the title and sub text through these variables.
        val root = inflater.inflate(R.layout.tv_widget_panel_item_text, null, false)
        val binding = TvWidgetPanelItemTextBinding(null, root)
        assertSame(root.findViewById<View>(R.id.icon_image), binding.iconImage)
        assertSame(root.findViewById<View>(R.id.icon_container), binding.iconContainer)

        binding.setText("News")
        binding.setSubText("24h")
        binding.executePendingBindings()

        assertEquals("News", binding.titleText.text.toString())
        assertEquals("24h", binding.subTextView.text.toString())
        assertEquals("News", binding.getText())

        // TvWidgetChLineupItemV2 writes the channel name and number through title and description.
        val item = TvWidgetChLineupItemV2Binding(null, inflater.inflate(R.layout.tv_widget_ch_lineup_item_v2, null, false))
        item.title = "CNN"
        item.description = "007"
        item.executePendingBindings()
        assertEquals("CNN", item.nameText.text.toString())
        assertEquals("007", item.numberText.text.toString())
        assertSame(item.root.findViewById<View>(R.id.lineup_icon), item.lineupIcon)
    }

    @Test
    fun mergeLayoutsBindTheirRootViewsFromTheAddedChildren() {
        // Merge layouts are bound from the views they add to the parent (the mapper's View[] form).
        val row = LinearLayout(RuntimeEnvironment.getApplication())
        inflater.inflate(R.layout.tv_widget_system_info_text_row, row, true)
        val rowBinding = SystemInfoTextRowBindingImpl(null, arrayOf(row.getChildAt(0), row.getChildAt(1)))
        assertSame(row.getChildAt(0), rowBinding.titleText)
        assertSame(row.findViewById<View>(R.id.desc_text), rowBinding.descText)

        val indicator = LinearLayout(RuntimeEnvironment.getApplication())
        inflater.inflate(R.layout.tv_layout_ch_lineup_indicator, indicator, true)
        val iconBinding = IconTextBindingImpl(null, arrayOf(indicator.getChildAt(0), indicator.getChildAt(1)))
        assertSame(indicator.getChildAt(0), iconBinding.iconImage)
        assertSame(indicator.findViewById<View>(R.id.label_text), iconBinding.labelText)
    }
}
