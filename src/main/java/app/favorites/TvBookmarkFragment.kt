package app.favorites

import app.dialog.TvAlertDialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.tv.presenter2.CardItemPresenter
import app.util.ChannelResult
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.R
import com.normedex.tyt.tv.widget.TvCardView
import com.normedex.tyt.tv.widget.TvWidgetButton
import com.tyt.lib.api.sections.obj.Meta
import contenttype.model.ContentTypeMetaItem
import databinding.TvFavoriteVodBinding
import app.dialog.DialogFactory
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mediacenter.ui.MediaCenterFragment
import app.tv.presenter.ButtonPresenter
import app.uri.chain.DefaultLinkRouter
import tvcard.adapter.TvCardDataAdapter
import app.ui.DialogHelper
import uri.chain.UriChainHandler
import app.util.ToastUtil

/**
 * The media center's watch history (觀看紀錄): the favourite-VOD page's form on BookmarkViewModel, a row
 * of category buttons above a portrait card grid. A click opens the item's link, a long press asks
 * before removing its record.
 */
class TvBookmarkFragment : BaseBrowseFragment() {

private val viewModel: BookmarkViewModel by viewModels()

private var buttonPresenter = ButtonPresenter.Builder()
        .setButtonType(TvWidgetButton.ButtonType.ButtonStyle2)
        .build()
private var categoryAdapter = ArrayObjectAdapter(buttonPresenter)
private var categoryBridgeAdapter = ItemBridgeAdapter(categoryAdapter)

private var cardPresenter = CardItemPresenter.Builder()
        .setCardType(TvCardView.CardType.PortraitCardType)
        .build()
private var contentAdapter = ArrayObjectAdapter(cardPresenter)
private var contentBridgeAdapter = ItemBridgeAdapter(contentAdapter)

private val itemActionHandler: UriChainHandler = DefaultLinkRouter()

private var cardDataAdapter = TvCardDataAdapter()

private var binding: TvFavoriteVodBinding? = null

/** The category button that the up key returns to from the grid's first row. */
private var lastFocusedView: View? = null

/** Mirrors viewModel.removing and gates onKeyDown. */
private var removeProcessRunning = false

private fun onItemClick(itemView: View) {
    val meta = itemView.tag as? Meta
    val url = meta?.action?.click_through
    if (!url.isNullOrEmpty()) {
        itemActionHandler.resolveChain(url).open(requireActivity())
    }
}

private fun onItemLongClick(view: View): Boolean {
    val meta = view.tag as? Meta
    if (meta == null) {
        ToastUtil.show(requireActivity(), "移除觀看紀錄失敗 (tag not found)", 0)
        return true
    }
    val record = resources.getString(R.string.media_center_tab_bookmark)
    DialogHelper.show(DialogFactory.createMessageDialog(
            requireActivity(),
            resources.getString(R.string.bookmark_remove_title),
            String.format(resources.getString(R.string.favorite_string_remove_reminder), record),
            resources.getString(R.string.cancel),
            { dialog -> dialog.dismiss() },
            resources.getString(R.string.confirm),
            { dialog -> confirmRemoveRecord(meta, dialog) },
            true
    ), ChannelResult.Empty, parentFragmentManager)
    return true
}

private fun confirmRemoveRecord(meta: Meta, dialog: TvAlertDialog) {
    dialog.dismiss()
    binding!!.progressBar.visibility = View.VISIBLE
    viewModel.removeRecord(meta)
}

private fun setupRows() {
    buttonPresenter.setBindListener { _, data, buttonView ->
        if (data is ContentTypeMetaItem) {
            (buttonView as TvWidgetButton).text = data.label
            buttonView.setOnClickListener { viewModel.onCategorySelected(data) }
            buttonView.isSelected = data == viewModel.errorEvents.value
            if (data == viewModel.errorEvents.value) {
                lastFocusedView = buttonView
            }
        }
    }
    FocusHighlightHelper.setupBrowseItemFocusHighlight(categoryBridgeAdapter, 0, false)
    binding!!.categoryGrid.adapter = categoryBridgeAdapter

    FocusHighlightHelper.setupBrowseItemFocusHighlight(contentBridgeAdapter, 0, false)
    binding!!.tipsIcon.setText(String.format(resources.getString(R.string.line_up_string_remove_reminder),
            resources.getString(R.string.media_center_tab_bookmark)))
    binding!!.contentGrid.adapter = contentBridgeAdapter
    binding!!.contentGrid.setNumColumns(COLUMNS_COUNT)
}

private fun updateCategory(list: List<ContentTypeMetaItem>?) {
    if (list.isNullOrEmpty()) {
        binding!!.categoryGrid.visibility = View.GONE
        binding!!.categoryGrid.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    } else {
        binding!!.categoryGrid.visibility = View.VISIBLE
        binding!!.categoryGrid.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        categoryAdapter.setItems(list, object : DiffCallback<ContentTypeMetaItem>() {
            override fun areItemsTheSame(oldItem: ContentTypeMetaItem, newItem: ContentTypeMetaItem) = oldItem == newItem
            override fun areContentsTheSame(oldItem: ContentTypeMetaItem, newItem: ContentTypeMetaItem) = oldItem == newItem
        })
        restoreFocus(binding!!.categoryGrid)
        val selected = categoryAdapter.indexOf(viewModel.errorEvents.value)
        binding!!.categoryGrid.setSelectedPosition(selected)
        lastFocusedView = binding!!.categoryGrid.findViewHolderForAdapterPosition(selected)?.itemView
    }
}

private fun updateError(e: LiTVError) {
    Log.c("TvFragmentBookmark", "updateError " + e.code)
    binding!!.contentGrid.visibility = View.GONE
    binding!!.errorView.visibility = View.VISIBLE
    binding!!.messageView.text = getString(R.string.message_no_bookmark) + " (" + e.code + ")"
    binding!!.progressBar.visibility = View.GONE
}

private fun updateRecords(list: List<Meta>) {
    Log.e("TvFragmentBookmark", "updateRecords $list")
    binding!!.tipsIcon.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
    binding!!.progressBar.visibility = View.GONE
    if (list.isEmpty()) {
        onItemViewFocused(null)
        contentAdapter.clear()
        binding!!.contentGrid.visibility = View.GONE
        binding!!.contentGrid.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        binding!!.errorView.visibility = View.VISIBLE
        binding!!.messageView.text = resources.getString(R.string.message_no_bookmark)
        if (userVisibleHint) {
            (parentFragment as? MediaCenterFragment)?.requestTabFocus()
        }
    } else {
        binding!!.errorView.visibility = View.GONE
        binding!!.contentGrid.visibility = View.VISIBLE
        binding!!.contentGrid.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        contentAdapter.setItems(list, object : DiffCallback<Meta>() {
            override fun areItemsTheSame(oldItem: Meta, newItem: Meta) = oldItem == newItem
            override fun areContentsTheSame(oldItem: Meta, newItem: Meta) = oldItem == newItem
        })
        restoreFocus(binding!!.contentGrid)
    }
}

override fun hasFirstColumnFocus(): Boolean {
    if (binding!!.categoryGrid.hasFocus()) {
        return binding!!.categoryGrid.selectedPosition == 0
    }
    if (binding!!.contentGrid.hasFocus()) {
        return binding!!.contentGrid.selectedPosition % COLUMNS_COUNT == 0
    }
    return super.hasFirstColumnFocus()
}

override fun isCategoryFocused(): Boolean {
    return binding!!.categoryGrid.hasFocus()
}

override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    // While a removal runs, keys are swallowed.
    if (removeProcessRunning) {
        return true
    }
    // Up from the grid's first row goes back to the last category button.
    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && binding!!.contentGrid.hasFocus() &&
            binding!!.contentGrid.selectedPosition < COLUMNS_COUNT && lastFocusedView?.requestFocus() == true) {
        return true
    }
    return super.onKeyDown(keyCode, event)
}

override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = TvFavoriteVodBinding.inflate(inflater)
    return binding!!.root
}

override fun onStart() {
    super.onStart()
    // Loads only under a shown parent (the media center), as the favourite pages do.
    if (parentFragment?.isHidden == false) {
        binding!!.progressBar.visibility = View.VISIBLE
        viewModel.loadBookmark()
    }
}

override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setViewWidthAndHeightFitToScreen(view)
    setupRows()

    lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            viewModel.errorEvents.collectLatest {
                categoryAdapter.notifyArrayItemRangeChanged(0, categoryAdapter.size())
            }
        }
    }
    lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            viewModel.categories.collectLatest { list -> updateCategory(list) }
        }
    }
    lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.metas.collectLatest { list -> updateRecords(list) }
        }
    }
    lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.errors.collectLatest { error -> updateError(error) }
        }
    }
    lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.messages.collectLatest { message -> ToastUtil.show(requireActivity(), message, 0) }
        }
    }
    lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.removing.collectLatest { process -> removeProcessRunning = process }
        }
    }

    buttonPresenter.focusAction = { v, hasFocus ->
        if (hasFocus) {
            lastFocusedView = v
            onItemViewFocused(v)
        }
    }
    cardPresenter.focusAction = { v, hasFocus -> if (hasFocus) onItemViewFocused(v) }
    cardPresenter.longClickAction = { v -> onItemLongClick(v) }
    cardPresenter.clickAction = { v -> onItemClick(v) }
    cardPresenter.setOnBoundListener { type, data, view ->
        if (data is Meta) {
            cardDataAdapter.bindMeta(type, data, 0, view as TvCardView)
            view.tag = data
        }
    }
}

override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    // Shown again, the page reloads: a VOD watched meanwhile is listed.
    if (isVisibleToUser && isViewCreated() && parentFragment?.isHidden == false) {
        setLastFocusedView(null)
        viewModel.loadBookmark()
    }
}

override fun scrollToTop(): Boolean {
    if (binding!!.contentGrid.selectedPosition >= COLUMNS_COUNT) {
        binding!!.contentGrid.scrollToPosition(0)
    }
    return true
}

companion object {
    private const val COLUMNS_COUNT = 5
}

}
