package com.normedex.tyt.tv.page.subject

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import app.databinding.CategoryLazyLoadBinding
import app.layout.category.BaseSubjectFragment
import app.layout.category.SubjectFilterViewModel
import app.tv.presenter.ButtonPresenter
import app.tv.presenter2.CardItemPresenter
import app.uri.chain.DefaultLinkRouter
import com.normedex.tyt.R
import com.normedex.tyt.tv.widget.TvCardView
import com.normedex.tyt.tv.widget.TvWidgetButton
import com.tyt.lib.api.sections.obj.Meta
import contenttype.model.ContentTypeMetaItem
import tvcard.adapter.TvCardDataAdapter
import javax.inject.Inject

/**
 * The subject filter page: a row of content types above a grid of the programmes that match the
 * subject's filter (key and id) and the chosen type; the next page is loaded when the last row
 * gets the focus. With no programme (or a failed request) the title says so.
 */
class FragmentSubjectFilter : BaseSubjectFragment() {

    companion object {
        private const val COLUMNS_COUNT = 5
    }

    /** Puts each programme on its card; set by the component (SubjectFilterBindings). */
    @Inject
    lateinit var adapter: TvCardDataAdapter

    private val viewModel: SubjectFilterViewModel by viewModels()
    private var binding: CategoryLazyLoadBinding? = null
    private var selectedCategory: ContentTypeMetaItem? = null

    private val categoryPresenter = ButtonPresenter.Builder()
        .setButtonType(TvWidgetButton.ButtonType.ButtonStyle2)
        .build()
    private val categoryAdapter = ArrayObjectAdapter(categoryPresenter)

    private val cardPresenter = CardItemPresenter.Builder()
        .setCardType(TvCardView.CardType.PortraitCardType)
        .build()
    private val metaAdapter = ArrayObjectAdapter(cardPresenter)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CategoryLazyLoadBinding.inflateCategory(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categoryPresenter.setBindListener { _, item, button ->
            if (item is ContentTypeMetaItem) {
                (button as Button).text = item.label
                button.isSelected = item == selectedCategory
            }
        }
        categoryPresenter.clickAction = { button ->
            val position = categoryGrid().getChildAdapterPosition(button)
            if (position >= 0) viewModel.applyFilter(categoryAdapter.get(position) as ContentTypeMetaItem)
        }
        cardPresenter.setOnBoundListener { cardType, item, card ->
            if (item is Meta) {
                adapter.bindMeta(cardType, item, 0, card as TvCardView)
                card.tag = item
            }
        }
        // A card opens its programme's link, as the other pages' cards do.
        cardPresenter.clickAction = { card ->
            (card.tag as? Meta)?.action?.click_through?.let { DefaultLinkRouter().route(it, requireActivity()) }
        }
        categoryGrid().adapter = ItemBridgeAdapter(categoryAdapter)
        metaGrid().setNumColumns(COLUMNS_COUNT)
        metaGrid().adapter = ItemBridgeAdapter(metaAdapter)
        // The next page is asked for once the focus reaches the last row.
        metaGrid().setOnChildSelectedListener { _, _, position, _ ->
            if (position >= metaAdapter.size() - COLUMNS_COUNT) viewModel.isReady()
        }
        viewModel.submitAction {
            metaAdapter.clear()
        }
        viewModel.dispatchEvent { selected, categories, metas ->
            selectedCategory = selected
            categoryAdapter.clear()
            categoryAdapter.addAll(0, categories)
            metaAdapter.clear()
            metaAdapter.addAll(0, metas.orEmpty())
            binding!!.titleText.text =
                if (metas.isNullOrEmpty()) getString(R.string.subject_filter_no_result) else selected.label
        }
    }

    /** Shows the programmes of the subject's filter (key to id), starting on the content type given. */
    fun updateFilter(contentType: String, key: String, id: String) {
        viewModel.requestPage(contentType, Pair(key, id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun categoryGrid(): HorizontalGridView = binding!!.categoryView.findViewById(R.id.subject_filter_category_row)

    private fun metaGrid(): VerticalGridView = binding!!.categoryView.findViewById(R.id.subject_filter_grid)
}
