/*
 * Shows the user's favorite channel lineups as a four-column leanback grid of compact cards, with
 * an empty or error state in place of the grid. The view model loads the list when the fragment
 * starts or becomes visible. Four flows (lineups, errors, messages, the removing flag) are
 * collected while the view is at least STARTED and drive updateList, showError, toasts and key
 * blocking. Each bound card is tagged with its EpgLineupDTO, so a click opens the channel by URI
 * and a long click opens a confirm dialog that removes the favorite through the view model.
 */
package app.favorites

import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.TvActivityMain
import com.normedex.tyt.tv.widget.TvCardView
import app.R
import app.databinding.FavoriteChannelBinding
import app.dialog.DialogFactory
import app.dialog.TvAlertDialog
import app.ui.DialogHelper
import app.util.ChannelResult
import app.util.ToastUtil
import app.tv.presenter2.CardItemPresenter
import tvcard.adapter.TvCardDataAdapter
import mediacenter.ui.MediaCenterFragment
import uri.chain.UriChainHandler
import app.uri.chain.DefaultLinkRouter

class TvFavoriteChannelFragment : BaseBrowseFragment() {

  /**
   * Assigned in onCreateView; every method below reads it, so none of them may run before the view
   * exists.
   */
  private lateinit var binding: FavoriteChannelBinding

  /**
   * Fills a bound card in two steps: channel data right away, then the schedule once the
   * now-playing result arrives.
   */
  var cardDataAdapter = TvCardDataAdapter()

  /**
   * Mirrors viewModel.removing; while it is true, onKeyDown swallows every key.
   */
  private var isRemoveProcessRunning: Boolean = false

  private val viewModel: FavoriteChannelViewModel by viewModels()

  /**
   * One presenter serves every card; its focus, click, long-click and bind callbacks are set in
   * onViewCreated.
   */
  private val cardItemPresenter =
    CardItemPresenter.Builder().setCardType(TvCardView.CardType.CompactCardType).build()

  private val adapter = ArrayObjectAdapter(cardItemPresenter)

  /**
   * The grid gets this bridge, not the ArrayObjectAdapter directly; setupRows and
   * setUserVisibleHint both install it.
   */
  private val arrayObjectAdapter = ItemBridgeAdapter(adapter)

  private val uriChainHandler: UriChainHandler = DefaultLinkRouter()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,  savedInstanceState: Bundle?): View? {
    binding = FavoriteChannelBinding.inflate(inflater)
    return binding.root
  }

    public override fun onStart() {
        super.onStart()
        printUserVisibleHint()
        // parentFragment?.isHidden == false is false for a null parent, so there is no load
        // without a visible parent. The loading view shown here is hidden again by updateList or
        // showError.
        if (parentFragment?.isHidden == false) {
            binding.loadingView.visibility = View.VISIBLE
            viewModel.loadFavLineups()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewWidthAndHeightFitToScreen(view)
        setupRows()

        // Only gaining focus is forwarded; losing focus is ignored.
        cardItemPresenter.focusAction = { view, hasFocus ->
            if (hasFocus) {
                onItemViewFocused(view)
            }
        }
        cardItemPresenter.longClickAction = { view ->
            onLongClick(view)
        }
        cardItemPresenter.clickAction = { view ->
            onClick(view)
        }
        // The DTO is stored as the view's tag so onClick and onLongClick can recover it. Each bind
        // issues a now-playing request whose result is drawn onto the same view.
        cardItemPresenter.setOnBoundListener { tvCardType, data, view ->
            if (data is EpgLineupDTO) {
                cardDataAdapter.bindChannelLineup(tvCardType, data, view)
                view.tag = data
                viewModel.loadNowPlaying(data) { dto ->
                    cardDataAdapter.bindSchedule(tvCardType, dto, view)
                }
            }
        }

        // Each flow runs in its own coroutine; repeatOnLifecycle cancels collection when the view
        // drops below STARTED and restarts it on the next start.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.favLineups.collect {
                    Log.e(TAG, "favLineupSharedFlow $it")
                    updateList(it)
                }
            }
        }
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.errors.collect {
                    Log.e(TAG, "errorSharedFlow $it")
                    showError(it)
                }
            }
        }
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.messages.collect {
                    // The third argument, 0, is passed straight to ToastUtil as given.
                    ToastUtil.show(requireActivity(), it, 0)
                }
            }
        }
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.removing.collect {
                    Log.i(TAG, "isRemoveProcessRunning callback : $it")
                    isRemoveProcessRunning = it
                }
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Requires a created view because binding is touched. Clearing the last focused view and
        // reattaching the adapter let focus start fresh before the reload.
        if (isVisibleToUser && isViewCreated()) {
            val parent = parentFragment
            var visible = false
            if (parent != null) {
                visible = !parent.isHidden
            }
            if (visible) {
                setLastFocusedView(null)
                binding.gridView.adapter = arrayObjectAdapter
                viewModel.loadFavLineups()
            }
        }
    }

    override fun scrollToTop(): Boolean {
        // With four columns, positions 0–3 form the first row. For example, a selected position of
        // 5 is in row two, so the grid scrolls to 0. The result is true either way.
        if (binding.gridView.selectedPosition >= 4) {
            binding.gridView.scrollToPosition(0)
        }
        return true
    }

    override fun isFirstRowFocused(): Boolean {
        var atFirstRow = false
        // Same four-column rule: position 3 counts as the first row, position 4 does not.
        if (binding.gridView.selectedPosition < 4) {
            atFirstRow = true
        }
        return atFirstRow
    }

    override fun hasFirstColumnFocus(): Boolean {
        if (binding.gridView.hasFocus()) {
            try {
                // The column is the position modulo 4: position 8 gives 0 (first column), position
                // 6 gives 2.
                val index = binding.gridView.selectedPosition % 4
                return index == 0
            } catch (e: Exception) {
            }
        }
        // Used when the grid lacks focus, or when reading the position throws.
        return super.hasFirstColumnFocus()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (isRemoveProcessRunning) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun printUserVisibleHint() {
        val added = isAdded
        val userVisibleHint = getUserVisibleHint()
        val parent = parentFragment
        Log.i(TAG, "onStart isAdded = $added, userVisibleHint = $userVisibleHint, parent.isHidden = ${parent?.isHidden}")
    }

    private fun setupRows() {
        // Turns on the browse-style focus highlight for the bridge adapter's items, with dimming
        // off.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(arrayObjectAdapter, 0, false)
        binding.tipsIcon.setText(String.format(resources.getString(R.string.line_up_string_remove_reminder), resources.getString(R.string.favorite_string)))
        binding.gridView.adapter = arrayObjectAdapter
        binding.gridView.setNumColumns(4)
    }

    /**
     * Held in one field so that removeCallbacks can match and cancel an already posted refresh.
     */
    private val refreshRunnable = Runnable {
        refreshRows()
    }

    private fun updateList(list: List<EpgLineupDTO>) {
        binding.tipsIcon.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        if (list.isNotEmpty()) {
            binding.emptyView.visibility = View.GONE
            binding.gridView.visibility = View.VISIBLE
            // Because of the diff callback, only entries that differ from the current list are
            // inserted or removed.
            adapter.setItems(list, FavoriteLineupDiffCallback())
            binding.loadingView.visibility = View.GONE
            // Cancelling before re-posting collapses several updates within 500 ms into a single
            // refresh 500 ms after the last one.
            binding.gridView.removeCallbacks(refreshRunnable)
            binding.gridView.postDelayed(refreshRunnable, 500)
        } else {
            // Clears focus state before the grid is emptied. When this page is visible, focus is
            // handed back to the MediaCenterFragment parent's tab so it does not stay in a hidden
            // grid.
            onItemViewFocused(null)
            adapter.clear()
            binding.gridView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
            binding.emptyText.text = resources.getString(R.string.favorite_dvr_empty_hint_favorite_channel)
            binding.loadingView.visibility = View.GONE

            val isUserVisibleHint = getUserVisibleHint()
            if (isUserVisibleHint) {
                val parent = parentFragment
                if (parent is MediaCenterFragment) {
                    parent.requestTabFocus()
                }
            }
        }
    }

  private fun refreshRows() {
    // Marks every item as changed so all cards rebind, which also repeats their now-playing
    // requests. Focus is then restored inside the grid.
    adapter.notifyArrayItemRangeChanged(0, adapter.size())
    binding.gridView.requestLayout()
    restoreFocus(binding.gridView)
  }

  private fun showError(error: LiTVError) {
    binding.gridView.visibility = View.GONE
    binding.emptyView.visibility = View.VISIBLE
    // The error code is appended in parentheses, e.g. code 404 gives the error heading followed by
    // "(404)".
    binding.emptyText.text = getString(R.string.global_errorHead) + "(" + error.code + ")"
    binding.loadingView.visibility = View.GONE
  }

  private fun onLongClick(view: View): Boolean {
    val dto = view.tag
    // A view without a DTO tag has not been bound through the presenter, so only a toast is shown.
    if (dto !is EpgLineupDTO) {
      ToastUtil.show(
        requireActivity(),
        "\u79fb\u9664 " + resources.getString(R.string.favorite_string) + " \u5931\u6557 (tag not found)",
        0
      )
    } else {
      val dialog = DialogFactory.createMessageDialog(
        requireActivity(),
        String.format(
          resources.getString(R.string.favorite_string_remove_reminder),
          resources.getString(R.string.favorite_string)
        ),
        resources.getString(R.string.favorite_string_remove_description),
        resources.getString(R.string.global_cancel),
        { onCancelRemove(it) },
        resources.getString(R.string.dvr_button_delete),
        { onConfirmRemove(dto, it) },
        true
      )
      DialogHelper.show(
        dialog,
        ChannelResult.Empty,
        parentFragmentManager
      )
    }
    // Reports the long press as handled, whichever branch ran.
    return true
  }

  private fun onConfirmRemove(dto: EpgLineupDTO, dialog: TvAlertDialog) {
    dialog.dismiss()
    // The loading view stays up until the next lineup or error emission hides it.
    binding.loadingView.visibility = View.VISIBLE
    viewModel.removeFavorite(dto.getHeadendId(), dto.getCdn())
  }

  private fun onCancelRemove(dialog: TvAlertDialog) {
    dialog.dismiss()
  }

  private fun onClick(view: View) {
    val tag = view.tag
    if (tag is EpgLineupDTO) {
      // The path puts the CDN before the headend id: /channel/watch/{cdn}/{headendId}.
      TvActivityMain.launchUri(requireActivity(), "/channel/watch/${tag.getCdn()}/${tag.getHeadendId()}")
    }
  }

  /**
   * Identity and content both use equals. So a DTO whose fields changed is treated as one removal
   * plus one insertion, not an in-place change.
   */
  private class FavoriteLineupDiffCallback : DiffCallback<EpgLineupDTO>() {
    override fun areItemsTheSame(oldItem: EpgLineupDTO, newItem: EpgLineupDTO) =
      oldItem == newItem

    override fun areContentsTheSame(oldItem: EpgLineupDTO, newItem: EpgLineupDTO) =
      oldItem == newItem
  }

  companion object {
    private const val TAG = "TvFragmentFavoriteChannel"
  }
}
