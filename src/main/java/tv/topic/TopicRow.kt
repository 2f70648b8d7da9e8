package tv.topic

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import app.leanback.MapPresenterSelector
import app.leanback.RowFactory
import app.leanback.TVBaseListRowPresenter
import app.tv.presenter2.ModuleFactory
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.sections.obj.Sections
import tvcard.adapter.TvCardDataAdapter

/**
 * The rows of a topic page: one row of cards per section that has items, headed by the section's
 * title, its cards chosen by the section's template. A card carries its item as its tag, which the
 * fragment's click and focus handlers read.
 */
class TopicRow {
    private val rowFactory = RowFactory()
    private val moduleFactory = ModuleFactory()
    private val rowPresenter = TVBaseListRowPresenter(0)
    private val cardDataAdapter = TvCardDataAdapter()

    fun updateRow(fragment: TopicFragment, sections: Sections): ArrayObjectAdapter {
        val selector = MapPresenterSelector()
        val rows = ArrayObjectAdapter(selector)
        sections.sections.orEmpty().forEach { section ->
            val metas = section.metas
            // A section without items gets no row.
            if (metas.isNullOrEmpty()) return@forEach
            val template = section.template ?: "tid00000003"
            val cardPresenter = moduleFactory.createPresenter(
                template, ItemFocusRefOne(fragment), ItemClickRefOne(fragment)
            ) { cardType, item, card ->
                card.tag = item
                (item as? Meta)?.let { cardDataAdapter.bindMeta(cardType, it, it.dataIndex, card) }
            }
            val row = rowFactory.createRow(
                cardPresenter, template, HeaderItem(section.title ?: ""),
                ItemFocusRefOne(fragment), ItemClickRefOne(fragment)
            )
            row.arrayObjectAdapter.addAll(0, metas)
            selector.register(template, rowPresenter)
            rows.add(row)
        }
        return rows
    }
}
