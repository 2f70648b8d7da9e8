package app.databinding

import android.view.LayoutInflater
import android.view.View
import com.normedex.tyt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PanelBindingsTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun sectionPageBindingFindsItsViewsInItsLayout() {
        // SectionFragment reads the row grid, the side menu and the error views through this binding.
        val root = inflater.inflate(R.layout.tv_fragment_section, null, false)
        val binding: FragmentSectionBinding = TvFragmentSectionBinding(null, root)
        assertSame(root, binding.root)
        assertSame(root.findViewById<View>(R.id.row_grid), binding.rowGrid)
        assertSame(root.findViewById<View>(R.id.menu_list), binding.menuList)
        assertSame(root.findViewById<View>(R.id.error_message), binding.errorMessage)
        assertEquals(View.GONE, binding.loadingView.visibility)

        // The filter page's root is one of its fields.
        val filter = ListPageBinding(null, inflater.inflate(R.layout.tv_fragment_filter, null, false))
        assertSame(filter.root, filter.rootLayout)
        assertSame(filter.root.findViewById<View>(R.id.vertical_list_right), filter.verticalListRight)
    }
}
