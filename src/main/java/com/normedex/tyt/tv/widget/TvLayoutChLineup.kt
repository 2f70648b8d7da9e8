/*
 * A ConstraintLayout panel for a TV channel guide that switches between three columns: a category
 * list, a channel lineup list and a schedule panel for one lineup. Two presenters report bind,
 * focus and click events to private handlers, which track the focused views and pass items on to
 * listeners set by the host. When a new category gains focus, the lineup grid is emptied and a
 * progress indicator is shown until the host calls setEpgLineup. The visibility of the child views
 * is the state that dispatchKeyEvent reads when DPAD left and right move between columns, and
 * hiding the panel resets it to the lineup column.
 */
package com.normedex.tyt.tv.widget

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.DiffCallback
import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import com.normedex.tyt.tv.widget.TvLayoutChLineupIndicator.ArrowDirection.ArrowLeft as Left
import com.normedex.tyt.tv.widget.TvLayoutChLineupIndicator.ArrowDirection.ArrowRight as Right
import app.databinding.VerticalGridPanelBinding
import presenter.ChCategoryPresenter
import presenter.ChLineupPresenter

class TvLayoutChLineup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The four (t, view) listeners receive the item typed as Any together with its view; each
     * stays null until the host sets it, and every call site uses ?.invoke, so an unset listener
     * is skipped.
     */
    private var onCategoryFocusListener: ((t: Any, view: View) -> Unit)? = null
    private var onCategoryClickListener: ((t: Any, view: View) -> Unit)? = null
    private var onLineupBindListener: ((t: Any, view: View) -> Unit)? = null
    private var onLineupClickListener: ((t: Any, view: View) -> Unit)? = null
    /**
     * Invoked with the lineup when a newly bound schedule is opened, or with null when the
     * schedule of the already bound lineup is shown again.
     */
    private var onScheduleExpandListener: ((EpgLineupDTO?) -> Unit)? = null

    /**
     * Set from bind and focus events; bindCategory only fills it while it is still null, so the
     * first bound view matching currentCategory is kept.
     */
    private var focusedCategoryView: CategoryView? = null
    /**
     * Last ChannelView that gained focus; its tag is read by DPAD_RIGHT and by currentFocusLineup.
     */
    private var focusedLineupView: ChannelView? = null

    /**
     * Changed only through setEpgCategorySelected; bind and restore match it by categoryId, while
     * onCategoryFocusChanged compares it with equals.
     */
    var currentCategory: EpgCategoryDTO? = null
        private set
    /**
     * Matched by cdn, both to mark the selected channel while binding and to restore its position.
     */
    private var selectedLineup: EpgLineupDTO? = null
    /**
     * Lineup whose schedule is loaded in the schedule panel; showSchedule skips reloading when the
     * cdn matches, and setVisibility clears it when the panel is hidden.
     */
    var boundLineup: EpgLineupDTO? = null
        private set

    private val categoryPresenter = ChCategoryPresenter()
    private val lineupPresenter = ChLineupPresenter()

    private lateinit var binding: VerticalGridPanelBinding

    init {
        // Attaching to this view makes the inflated layout its children, so the binding's views
        // live inside this panel.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.tv_layout_ch_lineup, this, true
        )
        binding.tvLayoutChLineupCategory.itemPresenter = categoryPresenter
        // The transition is prepared, but layout animations stay switched off.
        val transition = LayoutTransition().apply {
            setDuration(200L)
            disableTransitionType(LayoutTransition.APPEARING)
            disableTransitionType(LayoutTransition.DISAPPEARING)
        }
        // With no layout transition set, showSchedule takes its else branch and calls the expand
        // listener at once.
        layoutTransition = null
        categoryPresenter.setOnItemBindListener { item, view -> bindCategory(item, view) }
        categoryPresenter.setOnItemFocusListener { view, focused -> onCategoryFocusChanged(view, focused) }
        categoryPresenter.setOnItemClickListener { view -> onCategoryClick(view) }
        binding.tvLayoutChLineupLineup.itemPresenter = lineupPresenter
        lineupPresenter.setOnItemFocusListener { view, focused -> onLineupFocusChanged(view, focused) }
        lineupPresenter.setOnItemClickListener { view -> onLineupClick(view) }
        lineupPresenter.setOnItemBindListener { item, view -> bindLineup(item, view) }
    }

    /**
     * Example: with currentCategory id 5 and no focused view yet, the first bound view whose
     * category has id 5 is stored; later bound views with id 5 leave it unchanged.
     */
    private fun bindCategory(category: EpgCategoryDTO, view: CategoryView) {
        val current = currentCategory
        if (
            current != null &&
            current.categoryId == category.categoryId &&
            focusedCategoryView == null
        ) {
            focusedCategoryView = view
        }
    }

    /**
     * Focus loss is ignored, and so is a view whose tag is not an EpgCategoryDTO or which is not a
     * CategoryView.
     */
    private fun onCategoryFocusChanged(view: View, focused: Boolean) {
        if (!focused) {
            return
        }

        val category = view.tag as? EpgCategoryDTO ?: return
        val presenters = view as? CategoryView ?: return
        val current = currentCategory

        // Refocusing the current category does nothing while the progress indicator is hidden, so
        // lineups already loaded are not requested again; while it is still shown, the listener is
        // called again.
        if (current != null && current == category) {
            val isCategoryVisible = binding.tvLayoutChLineupProgress.visibility == View.VISIBLE
            if (!isCategoryVisible) {
                return
            }
            focusedCategoryView = presenters
            onCategoryFocusListener?.invoke(category, view)
            return
        }

        // For a different category, the old lineups are emptied, the grid stops taking focus and
        // progress is shown; DPAD_RIGHT is swallowed until setEpgLineup hides the progress.
        focusedCategoryView = presenters
        clearLineups()
        binding.tvLayoutChLineupLineup.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        setProgressVisible(true)
        onCategoryFocusListener?.invoke(category, view)
    }

    /**
     * The category from the view's tag is forwarded; views lacking that tag or type are ignored.
     */
    private fun onCategoryClick(view: View) {
        val category = view.tag as? EpgCategoryDTO ?: return
        val presenters = view as? CategoryView ?: return
        onCategoryClickListener?.invoke(category, presenters)
    }

    private fun onLineupFocusChanged(view: View, focused: Boolean) {
        if (focused && view is ChannelView) {
            focusedLineupView = view
        }
    }

    /**
     * Forwards the clicked lineup from the tag; views without an EpgLineupDTO tag or not a
     * ChannelView are ignored.
     */
    private fun onLineupClick(view: View) {
        val lineup = view.tag as? EpgLineupDTO ?: return
        val presenters = view as? ChannelView ?: return
        onLineupClickListener?.invoke(lineup, presenters)
    }

    /**
     * isSelected is assigned on every bind, so a reused view rebound from the selected channel to
     * another one is reset to false; the match is by cdn, not equals.
     */
    private fun bindLineup(lineup: EpgLineupDTO, channelView: ChannelView) {
        val selected = selectedLineup
        channelView.isSelected = selected != null && selected.cdn == lineup.cdn
        onLineupBindListener?.invoke(lineup, channelView)
    }

    /**
     * Both the category and lineup columns show while the schedule and its background hide; the
     * hint text and arrow are updated but the hint itself is hidden.
     */
    private fun showCategory() {
        binding.tvLayoutChLineupCategory.visibility = View.VISIBLE
        binding.tvLayoutChLineupLineup.visibility = View.VISIBLE
        binding.tvLayoutChLineupSchedule.visibility = View.GONE
        binding.tvLayoutChLineupScheduleBackground.visibility = View.GONE
        binding.tvLayoutChLineupIndicator.setArrow(Right)
        binding.tvLayoutChLineupIndicator.setText(resources.getString(R.string.channel_lineup_switch))
        binding.tvLayoutChLineupHint.setArrow(Right)
        binding.tvLayoutChLineupHint.setText(resources.getString(R.string.channel_lineup_list))
        binding.tvLayoutChLineupHint.visibility = GONE
    }

    /**
     * Same cdn as boundLineup: the panel is shown again without clearing or reloading, and the
     * expand listener receives null. Otherwise boundLineup is replaced, the panel is cleared and
     * put in a loading state, and the listener receives the new lineup.
     */
    private fun showSchedule(lineup: EpgLineupDTO) {
        binding.tvLayoutChLineupSchedule.title = lineup.noAndTitle
        showLineupHint()
        // The title and hint are set first, so they are updated in both branches.
        if (boundLineup?.cdn == lineup.cdn) {
            binding.tvLayoutChLineupSchedule.visibility = View.VISIBLE
            binding.tvLayoutChLineupCategory.visibility = View.GONE
            binding.tvLayoutChLineupLineup.visibility = View.GONE
            binding.tvLayoutChLineupScheduleBackground.visibility = View.VISIBLE
            binding.tvLayoutChLineupIndicator.setArrow(Left)
            binding.tvLayoutChLineupIndicator.setText(resources.getString(R.string.channel_lineup_list))
            onScheduleExpandListener?.invoke(null)
            return
        }
        boundLineup = lineup
        binding.tvLayoutChLineupSchedule.beginLoading()
        binding.tvLayoutChLineupSchedule.setProgressBarVisible(true)
        binding.tvLayoutChLineupSchedule.visibility = View.VISIBLE
        binding.tvLayoutChLineupCategory.visibility = View.GONE
        binding.tvLayoutChLineupLineup.visibility = View.GONE
        binding.tvLayoutChLineupScheduleBackground.visibility = View.VISIBLE
        binding.tvLayoutChLineupIndicator.setArrow(Left)
        binding.tvLayoutChLineupIndicator.setText(resources.getString(R.string.channel_lineup_list))
        binding.tvLayoutChLineupSchedule.clearSchedule()
        binding.tvLayoutChLineupSchedule.setNowDisplayEpgLineup(lineup)
        // Init leaves layoutTransition null, so the else branch runs; if a transition were set,
        // the listener would wait for the first transition end and then remove itself so it fires
        // once.
        if (layoutTransition != null) {
            layoutTransition.addTransitionListener(object : LayoutTransition.TransitionListener {
                override fun startTransition(
                    transition: LayoutTransition, container: ViewGroup, view: View, status: Int
                ) {
                }

                override fun endTransition(
                    transition: LayoutTransition, container: ViewGroup, view: View, status: Int
                ) {
                    layoutTransition.removeTransitionListener(this)
                    onScheduleExpandListener?.invoke(lineup)
                }
            })
        } else {
            onScheduleExpandListener?.invoke(lineup)
        }
    }

    private fun showLineupHint() {
        binding.tvLayoutChLineupHint.setArrow(Left)
        binding.tvLayoutChLineupHint.setText(resources.getString(R.string.channel_lineup_browse))
        binding.tvLayoutChLineupHint.visibility = VISIBLE
    }

    /**
     * Leaves only the lineup column visible and moves focus into it, or onto the empty text when
     * there are no lineups.
     */
    private fun showLineup() {
        binding.tvLayoutChLineupCategory.visibility = View.GONE
        binding.tvLayoutChLineupLineup.visibility = View.VISIBLE
        binding.tvLayoutChLineupSchedule.visibility = View.GONE
        binding.tvLayoutChLineupIndicator.setArrow(Right)
        binding.tvLayoutChLineupIndicator.setText(resources.getString(R.string.channel_lineup_switch))
        binding.tvLayoutChLineupScheduleBackground.visibility = View.GONE
        binding.tvLayoutChLineupHint.setArrow(Left)
        binding.tvLayoutChLineupHint.setText(resources.getString(R.string.channel_lineup_browse))
        binding.tvLayoutChLineupHint.visibility = VISIBLE
        requestPanelFocus()
    }

    /**
     * Hiding the progress does not bring back the empty text; setEpgLineup sets that itself right
     * after.
     */
    private fun setProgressVisible(visible: Boolean) {
        binding.tvLayoutChLineupProgress.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            binding.tvLayoutChLineupLineupEmptyText.isFocusable = false
            binding.tvLayoutChLineupLineupEmptyText.visibility = View.GONE
        }
    }

    /**
     * Only the adapter is emptied; focus blocking and progress are left to the caller.
     */
    fun clearLineups() {
        binding.tvLayoutChLineupLineup.arrayObjectAdapter.clear()
    }

    /**
     * The schedule panel's visibility alone is the expanded state.
     */
    fun isScheduleExpanded(): Boolean {
        val expanded = binding.tvLayoutChLineupSchedule.visibility == VISIBLE
        Log.c("TvLayoutChLineup", "isScheduleExpanded = $expanded")
        return expanded
    }

    /**
     * setEpgLineup blocks focus in an empty grid and makes the empty text focusable, so the empty
     * text is the focus target in that case.
     */
    fun requestPanelFocus() {
        if (binding.tvLayoutChLineupLineupEmptyText.visibility == VISIBLE) {
            binding.tvLayoutChLineupLineupEmptyText.requestFocus()
        } else {
            binding.tvLayoutChLineupLineup.requestFocus()
        }
    }

    fun resetSchedule() {
        binding.tvLayoutChLineupSchedule.clearSchedule()
        binding.tvLayoutChLineupSchedule.resetPanel()
    }

    /**
     * Items are found by categoryId and cdn rather than equals, so a fresh list of equal-keyed
     * objects still restores. Example: categories with ids 1, 2, 3 and currentCategory id 2 select
     * index 1; no match leaves the position unchanged.
     */
    fun restoreSelection() {
        val category = currentCategory
        if (category != null) {
            val adapter = binding.tvLayoutChLineupCategory.arrayObjectAdapter
            val index = (0 until adapter.size()).firstOrNull { index ->
                val item = adapter.get(index)
                item is EpgCategoryDTO && item.categoryId == category.categoryId
            } ?: -1
            if (index != -1) {
                Log.i("TvLayoutChLineup", "selectedEpgCategoryDTO index = $index")
                binding.tvLayoutChLineupCategory.selectPosition(index)
            }
        }

        val lineup = selectedLineup
        if (lineup != null) {
            val adapter = binding.tvLayoutChLineupLineup.arrayObjectAdapter
            val index = (0 until adapter.size()).firstOrNull { index ->
                val item = adapter.get(index)
                item is EpgLineupDTO && item.cdn == lineup.cdn
            } ?: -1
            if (index != -1) {
                Log.i("TvLayoutChLineup", "selectedEpgLineupDTO index = $index")
                binding.tvLayoutChLineupLineup.selectPosition(index)
            }
        }
    }

    /**
     * Only ACTION_DOWN is handled; key-up events and other keys go straight to super.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event == null) {
            return super.dispatchKeyEvent(event)
        }

        val keyCode = event.keyCode
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                // With the schedule open, left returns to the lineup column and is consumed.
                // Otherwise, when the lineup grid or empty text is visible, the category column is
                // shown and the event still reaches super; showCategory may run twice here with
                // the same result.
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    Log.i("TvLayoutChLineup", "KEYCODE_DPAD_LEFT")
                    val isVisible = binding.tvLayoutChLineupSchedule.visibility == View.VISIBLE
                    if (isVisible) {
                        Log.i(
                            "TvLayoutChLineup",
                            " KEYCODE_DPAD_LEFT schedule panel visible, showLineup()"
                        )
                        showLineup()
                        return true
                    }
                    if (binding.tvLayoutChLineupLineup.visibility == View.VISIBLE) {
                        Log.i(
                            "TvLayoutChLineup",
                            " KEYCODE_DPAD_LEFT lineup panel visible, showCategory()"
                        )
                        showCategory()
                    }
                    if (binding.tvLayoutChLineupLineupEmptyText.visibility == VISIBLE) {
                        Log.i(
                            "TvLayoutChLineup",
                            " KEYCODE_DPAD_LEFT tvLayoutChLineupLineupEmptyText visible, showCategory()"
                        )
                        showCategory()
                    }
                }

                // Right is consumed while progress is shown, moves from the category column to the
                // lineup column, or opens the schedule from a focused lineup grid.
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    var lineup: EpgLineupDTO? = null
                    val categoryVisible = binding.tvLayoutChLineupProgress.visibility == View.VISIBLE
                    if (categoryVisible) {
                        return true
                    }

                    if (binding.tvLayoutChLineupCategory.visibility == View.VISIBLE) {
                        showLineup()
                        return true
                    }

                    // The focused view's lineup is preferred, with selectedLineup as the fallback;
                    // if neither exists the event falls through.
                    if (binding.tvLayoutChLineupLineup.hasFocus()) {
                        val focusedItem = focusedLineupView?.tag as? EpgLineupDTO
                        if (focusedItem != null) {
                            lineup = focusedItem
                        }
                        if (lineup != null) {
                            showSchedule(lineup)
                            return true
                        }
                        val selected = selectedLineup
                        if (selected != null) {
                            showSchedule(selected)
                            return true
                        }
                    }

                    // While the schedule is open, right is consumed so focus stays inside the
                    // panel.
                    val expanded = isScheduleExpanded()
                    if (expanded) {
                        return true
                    }
                }

                else -> {}
            }
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * The cast sits in a try, so a tag of another type yields null instead of throwing.
     */
    val currentFocusLineup: EpgLineupDTO?
        get() = try {
            focusedLineupView?.tag as EpgLineupDTO?
        } catch (ignored: Exception) {
            null
        }

    /**
     * Both diff checks use equals, so the adapter keeps only those views whose items are equal to
     * incoming ones.
     */
    fun setEpgCategory(categories: List<EpgCategoryDTO>) {
        binding.tvLayoutChLineupCategory.arrayObjectAdapter.setItems(categories, CategoryDiffCallback())
    }

    /**
     * Notifying the whole range makes every visible item rebind, running bindCategory against the
     * new category.
     */
    fun setEpgCategorySelected(category: EpgCategoryDTO) {
        currentCategory = category
        val adapter = binding.tvLayoutChLineupCategory.arrayObjectAdapter
        adapter.notifyArrayItemRangeChanged(0, adapter.size())
    }

    /**
     * Ends the loading state started in onCategoryFocusChanged. An empty list blocks focus in the
     * grid and shows a focusable empty text; a non-empty list does the reverse.
     */
    fun setEpgLineup(lineups: List<EpgLineupDTO>) {
        binding.tvLayoutChLineupLineup.arrayObjectAdapter.setItems(lineups, LineupDiffCallback())
        binding.tvLayoutChLineupLineup.descendantFocusability =
            if (lineups.isEmpty()) FOCUS_BLOCK_DESCENDANTS else FOCUS_AFTER_DESCENDANTS
        setProgressVisible(false)
        binding.tvLayoutChLineupLineupEmptyText.visibility = if (lineups.isEmpty()) View.VISIBLE else View.GONE
        binding.tvLayoutChLineupLineupEmptyText.isFocusable = lineups.isEmpty()
    }

    /**
     * Rebinding all items lets bindLineup refresh isSelected on every visible channel view.
     */
    fun setEpgLineupSelected(lineup: EpgLineupDTO) {
        selectedLineup = lineup
        val adapter = binding.tvLayoutChLineupLineup.arrayObjectAdapter
        adapter.notifyArrayItemRangeChanged(0, adapter.size())
    }

    fun setEpgSchedule(schedules: List<EpgScheduleDTO>) {
        binding.tvLayoutChLineupSchedule.setScheduleList(schedules)
    }

    fun setNowPlayingSchedule(schedule: EpgScheduleDTO) {
        binding.tvLayoutChLineupSchedule.setNowPlayingSchedule(schedule)
    }

    fun setOnCategoryClickListener(listener: ((t: Any, view: View) -> Unit)?) {
        onCategoryClickListener = listener
    }

    fun setOnCategoryFocusListener(listener: ((t: Any, view: View) -> Unit)?) {
        onCategoryFocusListener = listener
    }

    fun setOnLineupBindListener(listener: ((t: Any, view: View) -> Unit)?) {
        onLineupBindListener = listener
    }

    fun setOnLineupClickListener(listener: ((t: Any, view: View) -> Unit)?) {
        onLineupClickListener = listener
    }

    fun setOnScheduleExpandListener(listener: ((EpgLineupDTO?) -> Unit)?) {
        onScheduleExpandListener = listener
    }

    /**
     * Schedule item and more-button listeners are handed straight to the schedule panel rather
     * than stored here.
     */
    fun setOnScheduleItemClickListener(listener: ((t: Any, view: View) -> Unit)?) {
        binding.tvLayoutChLineupSchedule.setOnScheduleItemClickListener(listener)
    }

    fun setOnScheduleMoreBtnClickListener(listener: ((EpgLineupDTO?) -> Unit)?) {
        binding.tvLayoutChLineupSchedule.setOnMoreBtnClickListener(listener)
    }

    /**
     * Any value other than VISIBLE, INVISIBLE as well as GONE, resets the panel to the lineup
     * column and clears boundLineup, so the next showSchedule reloads even for the same channel;
     * the reset runs before super.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility != VISIBLE) {
            binding.tvLayoutChLineupSchedule.visibility = GONE
            binding.tvLayoutChLineupLineup.visibility = View.VISIBLE
            binding.tvLayoutChLineupCategory.visibility = View.GONE
            binding.tvLayoutChLineupScheduleBackground.visibility = View.GONE
            binding.tvLayoutChLineupIndicator.setArrow(Right)
            binding.tvLayoutChLineupIndicator.setText(resources.getString(R.string.channel_lineup_switch))
            binding.tvLayoutChLineupHint.setArrow(Left)
            binding.tvLayoutChLineupHint.setText(resources.getString(R.string.channel_lineup_browse))
            binding.tvLayoutChLineupHint.visibility = VISIBLE
            binding.tvLayoutChLineupSchedule.beginLoading()
            boundLineup = null
        }
        super.setVisibility(visibility)
    }

    /**
     * Since areItemsTheSame uses equals, a changed lineup counts as a different item, not as an
     * updated one.
     */
    class LineupDiffCallback : DiffCallback<EpgLineupDTO>() {
        override fun areContentsTheSame(current: EpgLineupDTO, incoming: EpgLineupDTO): Boolean {
            return current == incoming
        }

        override fun areItemsTheSame(current: EpgLineupDTO, incoming: EpgLineupDTO): Boolean {
            return current == incoming
        }
    }

    /**
     * Same equality rule as LineupDiffCallback, applied to categories.
     */
    class CategoryDiffCallback : DiffCallback<EpgCategoryDTO>() {
        override fun areContentsTheSame(current: EpgCategoryDTO, incoming: EpgCategoryDTO): Boolean {
            return current == incoming
        }

        override fun areItemsTheSame(current: EpgCategoryDTO, incoming: EpgCategoryDTO): Boolean {
            return current == incoming
        }
    }

    companion object {}
}
