/*
 * Shows a user's saved video favorites on a TV screen as a row of category buttons above a
 * five-column grid of portrait cards, both fed through Leanback adapters. The fragment only
 * renders and forwards input: FavoriteVodViewModel owns the data, and its flows drive every
 * update. The current category from stateFlow redraws the buttons, listFlow fills the category
 * row, statusFlow fills the grid, errorFlow shows the error view, messageFlow shows toasts and
 * removingState blocks keys. A long-press opens a confirm dialog that shows the progress bar and
 * calls removeFavorite, and the new list comes back through statusFlow. The binding exists only
 * between onCreateView and view teardown, and most methods dereference it with !!, so they must
 * run while the view exists.
 */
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

class TvFavoriteVodFragment : BaseBrowseFragment() {

private val viewModel: FavoriteVodViewModel by viewModels()

/**
 * Buttons get their bind listener in setupRows and their focus callback in onViewCreated.
 */
private var buttonPresenter = ButtonPresenter.Builder()
        .setButtonType(TvWidgetButton.ButtonType.ButtonStyle2)
        .build()
private var categoryAdapter = ArrayObjectAdapter(buttonPresenter)
private var categoryBridgeAdapter = ItemBridgeAdapter(categoryAdapter)

private var cardPresenter = CardItemPresenter.Builder()
        .setCardType(TvCardView.CardType.PortraitCardType)
        .build()
/**
 * Holds the Meta items shown in the grid, replaced wholesale by updatePrograms.
 */
private var contentAdapter = ArrayObjectAdapter(cardPresenter)
private var contentBridgeAdapter = ItemBridgeAdapter(contentAdapter)

/**
 * Turns a card's click_through string into a chain that is then opened against the activity.
 */
private val itemActionHandler: UriChainHandler = DefaultLinkRouter()

/**
 * Null until onCreateView inflates it.
 */
private var binding: TvFavoriteVodBinding? = null

/**
 * The category button that DPAD_UP from the grid's first row returns focus to. It is set by
 * category focus, by the button bind listener for the current category and by updateCategory.
 */
private var lastFocusedView: View? = null

/**
 * Mirrors viewModel.removingState; while true, onKeyDown swallows every key.
 */
private var removeProcessRunning = false

/**
 * The Meta comes from the tag set in onProgramItemAction; a missing tag or URL leaves a null or
 * empty string, which openClickThrough ignores.
 */
private fun onItemClick(itemView: View) {
    val meta = itemView.tag as? Meta
    meta?.action?.click_through.let { openClickThrough(it) }
}

/**
 * Only category focus is recorded, so moving through the grid never changes the button that
 * DPAD_UP returns to.
 */
private fun onCategoryFocusChanged(itemView: View, hasFocus: Boolean) {
    if (hasFocus) {
        lastFocusedView = itemView
        onItemViewFocused(itemView)
    }
}

private fun onContentFocusChanged(itemView: View, hasFocus: Boolean) {
    if (hasFocus) {
        onItemViewFocused(itemView)
    }
}

private fun onCategoryButtonClick(item: ContentTypeMetaItem, buttonView: View) {
    viewModel.addFavorite(item)
}

/**
 * Returns true in both branches, so the long-press is always consumed. Cancel only dismisses the
 * dialog; confirm goes on to confirmRemoveRecord with the tagged Meta.
 */
private fun onItemLongClick(view: View): Boolean {
    val meta = view.tag as? Meta
    if (meta == null) {
        ToastUtil.show(requireActivity(), "\u79fb\u9664\u89c0\u770b\u7d00\u9304\u5931\u6557 (tag not found)", 0)
    } else {
        // The removal message fills its placeholder with the movie type label.
        val msg = String.format(resources.getString(R.string.favorite_remove_message),
                resources.getString(R.string.type_movies))
        val title = resources.getString(R.string.favorite_remove_title)
        val remove = resources.getString(R.string.confirm)
        val cancel = resources.getString(R.string.cancel)
        DialogHelper.show(DialogFactory.createMessageDialog(
                requireActivity(),
                msg,
                title,
                cancel,
                { dialog -> dismissDialog(dialog) },
                remove,
                { dialog -> confirmRemoveRecord(meta, dialog) },
                true
        ), ChannelResult.Empty, parentFragmentManager)
    }
    return true
}

private fun dismissDialog(dialog: TvAlertDialog) {
    dialog.dismiss()
}

/**
 * The progress bar shown here stays up until updatePrograms or updateError hides it when the view
 * model answers.
 */
private fun confirmRemoveRecord(meta: Meta, dialog: TvAlertDialog) {
    dialog.dismiss()
    binding!!.progressBar.visibility = View.VISIBLE
    viewModel.removeFavorite(meta)
}

/**
 * Runs for each card bind; storing the Meta in the view tag is what lets the click and long-click
 * handlers find the item later.
 */
private fun onProgramItemAction(cardType: TvCardView.CardType, data: Any?, cardView: TvCardView) {
    if (data is Meta) {
        cardDataAdapter.bindMeta(cardType, data, 0, cardView)
        cardView.tag = data
    }
}

/**
 * While visible, the grid caches as many item views as there are items, so 12 favorites keep all
 * 12 views alive; when hidden it drops back to 3. An empty adapter leaves the cache size
 * unchanged, and failures are only logged.
 */
private fun updateItemCacheSize(visible: Boolean) {
    try {
        // The pager tells the page's visibility before its view exists: nothing to size then.
        if (binding?.contentGrid == null) {
            return
        }
        if (contentAdapter == null) {
            return
        }
        if (contentAdapter.size() <= 0) {
            return
        }
        if (visible) {
            binding!!.contentGrid.setItemViewCacheSize(contentAdapter.size())
        } else {
            binding!!.contentGrid.setItemViewCacheSize(3)
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        Log.c("TvFragmentFavoriteVod", "setVisibleFrontal exception = " + e.message)
    }
}

/**
 * Must run after the binding exists and before the flow collectors start.
 */
private fun setupRows() {
    buttonPresenter.setBindListener { viewType, data, buttonView ->
        if (data is ContentTypeMetaItem) {
            (buttonView as TvWidgetButton).text = data.label
            buttonView.setOnClickListener { onCategoryButtonClick(data, buttonView) }
            // Selection compares the item with stateFlow.value, and the stateFlow collector
            // rebinds the whole row, so only the current category's button stays selected.
            buttonView.isSelected = data == viewModel.stateFlow.value
            if (data == viewModel.stateFlow.value) {
                lastFocusedView = buttonView
            }
        }
    }
    FocusHighlightHelper.setupBrowseItemFocusHighlight(categoryBridgeAdapter, 0, false)
    binding!!.categoryGrid.adapter = categoryBridgeAdapter

    FocusHighlightHelper.setupBrowseItemFocusHighlight(contentBridgeAdapter, 0, false)
    binding!!.tipsIcon.setText(String.format(resources.getString(R.string.favorite_remove_tip), resources.getString(R.string.type_movies)))
    binding!!.contentGrid.adapter = contentBridgeAdapter
    binding!!.contentGrid.setNumColumns(COLUMNS_COUNT)
}

/**
 * An empty or null list hides the category row and blocks its descendants from focus so the D-pad
 * cannot land on it.
 */
private fun updateCategory(list: List<ContentTypeMetaItem>?) {
    Log.e("TvFragmentFavoriteVod", "updateCategory($list)")
    if (list.isNullOrEmpty()) {
        binding!!.categoryGrid.visibility = View.GONE
        binding!!.categoryGrid.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    } else {
        binding!!.categoryGrid.visibility = View.VISIBLE
        binding!!.categoryGrid.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // Both callbacks use plain equality, so a changed item counts as a removal plus an
        // insertion rather than an update.
        val diffCallback = object : DiffCallback<ContentTypeMetaItem>() {
            override fun areItemsTheSame(oldItem: ContentTypeMetaItem, newItem: ContentTypeMetaItem): Boolean {
                val result = (oldItem == newItem)
                Log.c("TvFragmentFavoriteVod", "areItemsTheSame = $result ")
                return result
            }

            override fun areContentsTheSame(oldItem: ContentTypeMetaItem, newItem: ContentTypeMetaItem): Boolean {
                val result = (oldItem == newItem)
                Log.c("TvFragmentFavoriteVod", "areContentsTheSame = $result ")
                return result
            }
        }
        categoryAdapter.setItems(list, diffCallback)
        restoreFocus(binding!!.categoryGrid)

        val currentCategory = viewModel.stateFlow.value
        // indexOf yields -1 when the current category is not in the new list.
        val selected = categoryAdapter.indexOf(currentCategory)

        binding!!.categoryGrid.setSelectedPosition(selected)
        // Null when the selected button has no laid-out view holder yet; the bind listener fills
        // it in once that button binds.
        lastFocusedView = binding!!.categoryGrid
                .findViewHolderForAdapterPosition(selected)?.itemView
        Log.e("TvFragmentFavoriteVod", "currentCategory = $currentCategory, " +
                "selectedCategoryIndex = $selected, lastCategoryView = $lastFocusedView")
    }
}

/**
 * Replaces the grid with the error view, showing the no-record text followed by the error code in
 * parentheses, and ends any progress indication.
 */
private fun updateError(e: LiTVError) {
    Log.c("TvFragmentFavoriteVod", "updateError " + e.code)
    binding!!.contentGrid.visibility = View.GONE
    binding!!.errorView.visibility = View.VISIBLE
    binding!!.messageView.text = getString(R.string.message_no_record) + " (" + e.code + ")"
    binding!!.progressBar.visibility = View.GONE
}

private fun updatePrograms(list: List<Meta>) {
    Log.e("TvFragmentFavoriteVod", "updatePrograms $list")
    // The removal tip is shown only when there is at least one card to long-press.
    binding!!.tipsIcon.visibility = if (!list.isNullOrEmpty()) View.VISIBLE else View.GONE
    if (list.isNullOrEmpty()) {
        onItemViewFocused(null)
        contentAdapter.clear()
        binding!!.contentGrid.visibility = View.GONE
        binding!!.contentGrid.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        binding!!.errorView.visibility = View.VISIBLE
        binding!!.messageView.text = resources.getString(R.string.message_no_record)
        binding!!.progressBar.visibility = View.GONE
        // Focus is handed back to the parent's tabs only when this page is the visible one,
        // because the now-hidden grid can no longer hold it.
        if (userVisibleHint) {
            (parentFragment as? MediaCenterFragment)?.requestTabFocus()
        }
    } else {
        binding!!.errorView.visibility = View.GONE
        binding!!.contentGrid.visibility = View.VISIBLE
        binding!!.contentGrid.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        val diffCallback = object : DiffCallback<Meta>() {
            override fun areItemsTheSame(oldItem: Meta, newItem: Meta): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Meta, newItem: Meta): Boolean {
                return oldItem == newItem
            }
        }
        contentAdapter.setItems(list, diffCallback)
        binding!!.progressBar.visibility = View.GONE
        restoreFocus(binding!!.contentGrid)
    }
}

/**
 * In the category row only position 0 counts; in the grid a position counts when it lands in
 * column 0, so position 10 gives 10 % 5 = 0 (true) and 7 gives 2 (false). An exception moves on to
 * the next check and finally to the base class.
 */
override fun hasFirstColumnFocus(): Boolean {
    if (binding!!.categoryGrid.hasFocus()) {
        try {
            return binding!!.categoryGrid.selectedPosition == 0
        } catch (e: Exception) {
        }
    }
    if (binding!!.contentGrid.hasFocus()) {
        try {
            return binding!!.contentGrid.selectedPosition % COLUMNS_COUNT == 0
        } catch (e: Exception) {
        }
    }
    return super.hasFirstColumnFocus()
}

override fun isCategoryFocused(): Boolean {
    return binding!!.categoryGrid.hasFocus()
}

/**
 * Null or empty URLs are ignored, so cards without a click-through do nothing when pressed.
 */
private fun openClickThrough(url: String?) {
    if (url.isNullOrEmpty()) {
        return
    }
    itemActionHandler.resolveChain(url).open(requireActivity())
}

var cardDataAdapter = TvCardDataAdapter()

/**
 * Keys are consumed without action while a removal is in progress, so focus cannot move and a
 * second removal cannot start.
 */
override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    if (removeProcessRunning) {
        return true
    }
    // Pressing up on the first row of the grid returns focus to the last focused category button.
    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
        if (binding!!.contentGrid.hasFocus()) {
            // Positions 0–4 form the first row with five columns; if there is no stored button or
            // it refuses focus, the key falls through to the base class.
            if (binding!!.contentGrid.selectedPosition < COLUMNS_COUNT) {
                if (lastFocusedView?.requestFocus() == true) {
                    return true
                }
            }
        }
    }
    return super.onKeyDown(keyCode, event)
}

override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Inflated without a parent; the root is attached by the fragment framework.
    binding = TvFavoriteVodBinding.inflate(inflater)
    return binding!!.root
}

override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    // Showing the page restores full caching, and hiding it shrinks the cache to 3.
    updateItemCacheSize(!hidden)
}

override fun onStart() {
    super.onStart()
    Log.i("TvFragmentFavoriteVod", "onStart isAdded = " + isAdded +
            ", userVisibleHint = " + userVisibleHint +
            ", parent.isHidden = " + parentFragment?.isHidden)
    // A null parent makes isHidden null, which is not false, so no load happens without a visible
    // parent.
    if (parentFragment?.isHidden == false) {
        binding!!.progressBar.visibility = View.VISIBLE
        Log.e("TvFragmentFavoriteVod", "loadRecord from onStart")
        viewModel.loadFavorite()
    }
}

/**
 * The category collectors run from CREATED, so the row keeps updating while the fragment is
 * stopped. Grid, error, toast and removal state are collected only from STARTED. collectLatest
 * cancels a handler that is still running when a newer value arrives.
 */
override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setViewWidthAndHeightFitToScreen(view)
    setupRows()
    
    lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            viewModel.stateFlow.collectLatest {
                // Rebinding every button makes the bind listener recompute which one is selected
                // for the new category.
                categoryAdapter.notifyArrayItemRangeChanged(0, categoryAdapter.size())
            }
        }
    }
    lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            viewModel.listFlow.collectLatest { list ->
                updateCategory(list)
            }
        }
    }
    lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.statusFlow.collectLatest { group ->
                updatePrograms(group)
            }
        }
    }
    lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.errorFlow.collectLatest { error ->
                updateError(error)
            }
        }
    }
    lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.messageFlow.collectLatest { message ->
                ToastUtil.show(requireActivity(), message, 0)
            }
        }
    }
    lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.removingState.collectLatest { process ->
                Log.i("TvFragmentFavoriteVod", "isRemoveProcessRunning = $process")
                removeProcessRunning = process
            }
        }
    }
    
    // Presenter callbacks are set here, after setupRows has attached the adapters.
    buttonPresenter.focusAction = { v, hasFocus -> onCategoryFocusChanged(v, hasFocus) }
    cardPresenter.focusAction = { v, hasFocus -> onContentFocusChanged(v, hasFocus) }
    cardPresenter.longClickAction = { v -> onItemLongClick(v) }
    cardPresenter.clickAction = { v -> onItemClick(v) }
    cardPresenter.setOnBoundListener { type, data, view ->
        onProgramItemAction(type, data, view as TvCardView)
    }
}

/**
 * May be called before the view exists. updateItemCacheSize guards itself, and the rest waits for
 * isViewCreated.
 */
override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    Log.e("TvFragmentFavoriteVod", "setUserVisibleHint($isVisibleToUser)")
    updateItemCacheSize(isVisibleToUser)
    if (isVisibleToUser && isViewCreated()) {
        setLastFocusedView(null)
        // Setting the same adapter again, then requesting layout and invalidating, forces the grid
        // to rebind and redraw when the page becomes visible.
        binding!!.contentGrid.adapter = contentBridgeAdapter
        binding!!.contentGrid.requestLayout()
        binding!!.contentGrid.postInvalidate()
        if (parentFragment?.isHidden == false) {
            Log.e("TvFragmentFavoriteVod", "setUserVisibleHint($isVisibleToUser) -> loadRecord")
            viewModel.loadFavorite()
        }
    }
}

override fun scrollToTop(): Boolean {
    // Scrolls only when the selection is past the first row, position 5 or later, and the key is
    // reported as handled either way.
    if (binding!!.contentGrid.selectedPosition >= COLUMNS_COUNT) {
        binding!!.contentGrid.scrollToPosition(0)
    }
    return true
}

companion object {
    /**
     * Used both for the grid's column count and for the row and column math in onKeyDown,
     * hasFirstColumnFocus and scrollToTop.
     */
    private const val COLUMNS_COUNT = 5
}

}
