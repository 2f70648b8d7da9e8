package tv.topic

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import app.leanback.MapPresenterSelector
import app.leanback.RowFactory
import app.leanback.TVBaseListRow
import app.leanback.TVBaseListRowPresenter
import app.showcase.base.ShowcaseItemPresenter
import app.showcase.tv.BannerRowPresenter
import app.state.BatchState
import app.state.ShowcaseBannerItem
import app.tv.presenter2.ModuleFactory
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.sections.obj.Section
import com.tyt.lib.api.sections.obj.Sections
import tvcard.adapter.TvCardDataAdapter

/**
 * The rows of a topic page: one row of cards per section, headed by the section's title, its cards
 * chosen by the section's template, in the sections' order. A row shows once it has cards: those of
 * its section, or those the view model loads for it later (showcase, lineup, watch history); rows
 * the view model adds after the sections go at the end. A card carries its item as its tag, which
 * the fragment's click and focus handlers read.
 */
class TopicRow {
    private val rowFactory = RowFactory()
    private val moduleFactory = ModuleFactory()
    private val rowPresenter = TVBaseListRowPresenter(0)
    private val bannerRowPresenter = BannerRowPresenter(0)
    private val cardDataAdapter = TvCardDataAdapter()

    private var fragment: TopicFragment? = null
    private var selector = MapPresenterSelector()
    private var rows: ArrayObjectAdapter? = null
    private var sections: List<Section> = emptyList()

    /** The row of each section, by section index; null until the section has one. */
    private var sectionRows = arrayOfNulls<TVBaseListRow>(0)

    fun updateRow(fragment: TopicFragment, sections: Sections): ArrayObjectAdapter {
        this.fragment = fragment
        this.sections = sections.sections.orEmpty()
        selector = MapPresenterSelector()
        rows = ArrayObjectAdapter(selector)
        sectionRows = arrayOfNulls(this.sections.size)
        this.sections.forEachIndexed { index, section ->
            val row = createRow(section.template ?: "tid00000003", section.title)
            row.arrayObjectAdapter.addAll(0, section.metas.orEmpty())
            sectionRows[index] = row
            show(index)
        }
        return rows!!
    }

    private fun createRow(template: String, title: String?): TVBaseListRow {
        val fragment = fragment!!
        val cardPresenter = moduleFactory.createPresenter(
            template, ItemFocusRefOne(fragment), ItemClickRefOne(fragment)
        ) { cardType, item, card ->
            when (item) {
                is Meta -> {
                    card.tag = item
                    cardDataAdapter.bindMeta(cardType, item, item.dataIndex, card)
                }
                // A lineup card: the channel, with the programme now on when there is one.
                is Pair<*, *> -> {
                    val lineup = item.first as EpgLineupDTO
                    card.tag = lineup
                    cardDataAdapter.bindChannelLineup(cardType, lineup, card)
                    (item.second as? EpgScheduleDTO)?.let { cardDataAdapter.bindSchedule(cardType, it, card) }
                }
            }
        }
        selector.register(template, rowPresenter)
        return rowFactory.createRow(
            cardPresenter, template, HeaderItem(title ?: ""),
            ItemFocusRefOne(fragment), ItemClickRefOne(fragment)
        )
    }

    /**
     * Puts the section's row in place (after the rows of the sections before it) once it has cards;
     * a row left without cards goes.
     */
    private fun show(index: Int) {
        val rows = rows ?: return
        val row = sectionRows[index] ?: return
        if (row.adapter.size() == 0) {
            rows.remove(row)
            return
        }
        if (rows.indexOf(row) >= 0) return
        val position = (0 until index).count { i -> sectionRows[i]?.let { rows.indexOf(it) >= 0 } == true }
        rows.add(position, row)
    }

    /**
     * The showcase row in place of its section's: its cards and the banner of the first as header.
     * A failed load (errorCode not 0) or no cards leave the section without a row.
     */
    fun loadShowcases(showcases: BatchState<ShowcaseBannerItem, Section>, errorCode: Int) {
        val index = sections.indexOf(showcases.payload)
        val rows = rows ?: return
        if (index < 0) return
        sectionRows[index]?.let { rows.remove(it) }
        sectionRows[index] = null
        if (errorCode != 0 || showcases.items.isEmpty()) return
        val fragment = fragment!!
        val row = bannerRowPresenter.createListRow(
            showcases.payload?.title.orEmpty(), showcases,
            TopicFragment.ShowcaseFocusRef(fragment), TopicFragment.ItemClickRef(fragment),
            ShowcaseItemPresenter(showcases.maxRetries == 4)
        )
        selector.register(row.presenterSelectorKey, bannerRowPresenter)
        sectionRows[index] = row
        show(index)
    }

    /** The lineup row of section [index]: its channels, each with its programme now on. */
    fun loadEpgLineup(programs: List<Pair<EpgLineupDTO, EpgScheduleDTO?>>, index: Int) {
        val row = sectionRows.getOrNull(index) ?: return
        row.arrayObjectAdapter.clear()
        row.arrayObjectAdapter.addAll(0, programs)
        show(index)
    }

    /** A row after the sections, titled [title]; nothing when there are no items. */
    fun appendLayoutItems(title: String, items: List<Meta>) {
        val rows = rows ?: return
        if (items.isEmpty()) return
        val row = createRow("tid00000003", title)
        row.arrayObjectAdapter.addAll(0, items)
        rows.add(row)
    }

    /**
     * The watch history into the row of section [showcaseIndex], whose template is
     * [showcaseCardType]: after the row's cards with [append], else in their place.
     */
    fun updateBookmarks(bookmarks: List<Meta>, append: Boolean, showcaseIndex: Int, showcaseCardType: String) {
        if (showcaseIndex !in sectionRows.indices) return
        val row = sectionRows[showcaseIndex] ?: createRow(showcaseCardType, sections[showcaseIndex].title).also {
            sectionRows[showcaseIndex] = it
        }
        if (!append) row.arrayObjectAdapter.clear()
        row.arrayObjectAdapter.addAll(row.arrayObjectAdapter.size(), bookmarks)
        show(showcaseIndex)
    }
}
