package com.normedex.tyt.tv.page.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.lifecycle.lifecycleScope
import app.databinding.SearchFragmentBinding
import app.search.SearchViewModel
import app.tv.presenter.ButtonPresenter
import app.tv.presenter2.CardItemPresenter
import app.tv.presenter2.CardRowPresenter
import app.uri.chain.DefaultLinkRouter
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import com.normedex.tyt.tv.widget.TvCardView
import com.normedex.tyt.tv.widget.TvWidgetButton
import com.tyt.lib.api.sections.obj.Meta
import kotlinx.coroutines.launch
import tvcard.adapter.TvCardDataAdapter

/**
 * The search page: a search bar above rows of the keywords searched before and of programmes,
 * the hot-search options on open, then the results of the keyword submitted; a keyword with no
 * result is reported in an error dialog.
 */
class TvActivitySearch : SearchActivityBase() {

    companion object {
        private const val TAG = "TvActivitySearch"
        /** The next page of results is asked for once a card this close to the row's end is bound. */
        private const val NEXT_PAGE_DISTANCE = 5

        fun start(context: Context) {
            context.startActivity(Intent(context, TvActivitySearch::class.java))
        }
    }

    private val viewModel: SearchViewModel by viewModels()
    private var binding: SearchFragmentBinding? = null
    private val cardDataAdapter = TvCardDataAdapter()

    private val historyPresenter = ButtonPresenter.Builder()
        .setButtonType(TvWidgetButton.ButtonType.ButtonStyle2)
        .build()
    private val historyAdapter = ArrayObjectAdapter(historyPresenter)

    private val cardPresenter = CardItemPresenter.Builder()
        .setCardType(TvCardView.CardType.PortraitCardType)
        .build()
    private val programAdapter = ArrayObjectAdapter(cardPresenter)

    private lateinit var rowsAdapter: ArrayObjectAdapter
    private var historyRow: ListRow? = null
    private var programRow: ListRow? = null
    /** True while the programme row holds a keyword's results (which page), false for the hot options. */
    private var showingResults = false
    /** The keyword last submitted, for the results' title. */
    private var lastKeyword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: SearchFragmentBinding = DataBindingUtil.setContentView(this, R.layout.tv_activity_search)
        this.binding = binding
        Log.e(TAG, "onCreate")

        rowsAdapter = ArrayObjectAdapter(CardRowPresenter(TvCardView.CardType.PortraitCardType, 0, resources))
        binding.gridView.adapter = ItemBridgeAdapter(rowsAdapter)
        binding.searchBar.setNextFocusDownId(R.id.grid_view)

        historyPresenter.setBindListener { _, item, button ->
            (button as TvWidgetButton).text = item as String
            button.tag = item
        }
        historyPresenter.clickAction = { button ->
            val keyword = button.tag as String
            binding.searchBar.setSearchQuery(keyword)
            search(keyword)
        }
        cardPresenter.setOnBoundListener { cardType, item, card ->
            if (item is Meta) {
                cardDataAdapter.bindMeta(cardType, item, programAdapter.indexOf(item), card as TvCardView)
                card.tag = item
                if (showingResults && !viewModel.isLoading &&
                    programAdapter.indexOf(item) >= programAdapter.size() - NEXT_PAGE_DISTANCE
                ) {
                    viewModel.loadSuggestions()
                }
            }
        }

        // A card (a hot option or a result) opens its programme's link.
        cardPresenter.clickAction = { card ->
            (card.tag as? Meta)?.action?.click_through?.let { DefaultLinkRouter().route(it, this) }
        }

        binding.searchBar.setSearchBarListener(object : androidx.leanback.widget.SearchBar.SearchBarListener {
            override fun onSearchQueryChange(query: String?) {}

            override fun onSearchQuerySubmit(query: String?) {
                if (!query.isNullOrBlank()) search(query)
            }

            override fun onKeyboardDismiss(query: String?) {}
        })

        // The view model's flows keep no replay, so they are collected before anything is loaded.
        lifecycleScope.launch {
            viewModel.history.collect { history ->
                historyAdapter.setItems(history.searchHistory, null)
                showHistoryRow(history.searchHistory.isNotEmpty())
            }
        }
        lifecycleScope.launch {
            viewModel.programs.collect { programs ->
                binding.progressBar.visibility = View.GONE
                showingResults = true
                showPrograms(getString(R.string.search_result_title, lastKeyword), programs)
            }
        }
        lifecycleScope.launch {
            viewModel.suggestions.collect { programs ->
                programAdapter.addAll(programAdapter.size(), programs)
            }
        }
        lifecycleScope.launch {
            viewModel.errors.collect { error ->
                binding.progressBar.visibility = View.GONE
                showErrorDialog(error)
            }
        }
        // The history, then the hot-search options; nothing is shown for the options when they fail.
        lifecycleScope.launch {
            viewModel.searchResults.collect { result ->
                if (result != null && !showingResults) {
                    showPrograms(result.title ?: "", result.programs.orEmpty())
                }
            }
        }
    }

    private fun search(keyword: String) {
        lastKeyword = keyword
        binding?.progressBar?.visibility = View.VISIBLE
        viewModel.search(keyword)
    }

    private fun showHistoryRow(show: Boolean) {
        val row = historyRow
        if (show && row == null) {
            historyRow = ListRow(HeaderItem(getString(R.string.search_history_title)), historyAdapter)
                .also { rowsAdapter.add(0, it) }
        } else if (!show && row != null) {
            rowsAdapter.remove(row)
            historyRow = null
        }
    }

    /** Replaces the programme row (the hot options or the last results) with these programmes under this title. */
    private fun showPrograms(title: String, programs: List<Meta>) {
        programRow?.let { rowsAdapter.remove(it) }
        programAdapter.setItems(programs, null)
        programRow = ListRow(HeaderItem(title), programAdapter).also { rowsAdapter.add(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}
