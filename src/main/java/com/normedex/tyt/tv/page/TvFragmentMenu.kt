/*
 * A leanback side menu fragment: a grid of menu items, fed through an ArrayObjectAdapter and an
 * ItemBridgeAdapter, plus fixed home, QR, help and account buttons that each keep their
 * MenuItemData in their view tag. Clicks on grid rows and fixed buttons all reach the single
 * itemClickListener with that data, and focus changes go to focusChangeListener. The account
 * button's text and focusability follow the login state, which is read once in onViewCreated and
 * again on every LiTVAccountObserver callback. onKeyDown moves D-pad focus between the grid and
 * the buttons by hand, and setExpand animates the panel width while ExpandAnimatorListener
 * finishes the work once the animation ends.
 */
package com.normedex.tyt.tv.page

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintSet
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.ItemBridgeAdapter
import app.switcher.TvBaseFragment as BaseTvFragment
import base.MenuExpandListener
import com.normedex.lib.api.account.obj.LoginDTO
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.domain.account.LiTVAccountObserver
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import com.normedex.tyt.tv.widget.TvWidgetMenuItem
import app.content.MenuItemData
import app.databinding.FragmentMenuBinding
import app.tv.presenter.MenuItemPresenter
import app.rules.RuleUtils
import app.uri.chain.AccountIconBuilder
import app.uri.chain.HelpIconBuilder
import app.uri.chain.HomeIconBuilder
import app.uri.chain.QrcodeFeedbackUri
import app.util.AnimationHelper
import component.GeneratedComponentProvider
import mainpage.MainEntryPoint

class TvFragmentMenu : BaseTvFragment() {
    /**
     * Filled by injectTvFragmentMenu in onAttach, so it is ready before onViewCreated and
     * onKeyDown read it.
     */
    lateinit var accountHolder: LiTVAccountHolder

    private var expandListener: MenuExpandListener? = null
    private lateinit var binding: FragmentMenuBinding
    private var itemClickListener: ((MenuItemData) -> Unit)? = null
    private var focusChangeListener: ((View, Boolean) -> Unit)? = null
    lateinit var loginValidator: RuleUtils
    /**
     * Presenter for the grid rows; bindGrid gives it click and focus callbacks, and setMenuItems
     * asks it for the selected row view.
     */
    private val focusTracker = MenuItemPresenter()
    private val menuAdapter = ArrayObjectAdapter(focusTracker)
    private val bridgeAdapter = ItemBridgeAdapter(menuAdapter)

    /**
     * Passed to setItems so the adapter compares the old and new lists instead of replacing every
     * row.
     */
    private val diffCallback = MenuDiffCallback()

    /**
     * Kept in a field so that the same instance can be removed in onViewCreated and in onDestroy.
     */
    private val accountListener = object : LiTVAccountObserver.Listener {
        override fun onAccountStateChange(dto: LoginDTO?) {
            Log.c(TAG, "onAccountStateChange $dto")
            updateLoginState(dto)
        }
    }

    /**
     * The application's generated component fills the lateinit fields, so this must run before any
     * view code touches accountHolder or loginValidator.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ((requireActivity().application as GeneratedComponentProvider).generatedComponent() as MainEntryPoint).injectTvFragmentMenu(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindGrid()

        // 主要按鈕按下事件
        binding.homeButton.setOnClickListener {
            // Buttons carry their data in the tag, set by bindMenuItem or updateLoginState further
            // down; a click whose tag is not MenuItemData does nothing.
            it?.tag?.let { data ->
                if (data is MenuItemData) {
                    itemClickListener?.invoke(data)
                }
            }
        }

        // QR 按鈕被按下
        binding.qrButton.setOnClickListener {
            it?.tag?.let { data ->
                if (data is MenuItemData) {
                    itemClickListener?.invoke(data)
                }
            }
        }

        // 幫助按鈕被按下
        binding.helpButton.setOnClickListener {
            it?.tag?.let { data ->
                if (data is MenuItemData) {
                    itemClickListener?.invoke(data)
                }
            }
        }

        // 帳號按鈕被按下
        binding.accountButton.setOnClickListener {
            it?.tag?.let { data ->
                if (data is MenuItemData) {
                    itemClickListener?.invoke(data)
                }
            }
        }

        // 綁定帳號按鈕焦點改變事件
        binding.accountButton.setOnFocusChangeListener { v, hasFocus ->
            focusChangeListener?.invoke(v, hasFocus)
        }

        // 初始化會員按鈕狀態
        updateLoginState(accountHolder.getAccount())

        // Removing before adding keeps at most one registration of this listener when the view is
        // created again.
        LiTVAccountObserver.removeListener(accountListener)
        LiTVAccountObserver.addListener(accountListener)

        // Starts collapsed: the panel animates to the collapsed width, labels are hidden and focus
        // is blocked from entering the menu.
        setExpand(false)

        // 初始化首頁
        val fgHome = MenuItemData.Factory.create(requireActivity(), R.drawable.png_menu_home, getString(R.string.menu_home_title), HomeIconBuilder().builder().build())
        // bindMenuItem makes the button focusable and stores the data in its tag for the click
        // handler above.
        bindMenuItem(fgHome, binding.homeButton)

        // 初始化 QRCode
        val qrCode = MenuItemData.Factory.create(requireActivity(), R.drawable.png_menu_chat, getString(R.string.menu_qrcode_title), QrcodeFeedbackUri().builder().build())
        bindMenuItem(qrCode, binding.qrButton)

        // 初始化幫助
        val fgHelp = MenuItemData.Factory.create(requireActivity(), R.drawable.png_menu_help, resources.getString(R.string.menu_help_title), HelpIconBuilder().builder().build())
        bindMenuItem(fgHelp, binding.helpButton)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The observer listener is removed here as well, so login changes after destruction no
        // longer reach updateLoginState.
        binding.viewHelper.release()
        LiTVAccountObserver.removeListener(accountListener)
    }

    /**
     * Returning true consumes the key. Pressing up while logged in with grid row 0 selected stops
     * there, because the account button above it is not focusable. Up from home jumps to the last
     * grid row, QR goes up to home, help goes up to QR or home, and down from the last grid row
     * wraps to home.
     */
    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                Log.e(TAG, "KEYCODE_DPAD_UP binding.tvFragmentMenuGrid.selectedPosition = ${binding.menuGrod.selectedPosition}")
                if (accountHolder.isLogin()) {
                    if (binding.menuGrod.selectedPosition == 0) {
                        Log.c(TAG, "KEYCODE_DPAD_UP liTVAccountHolder.isLogin() && pos = 0")
                        return true
                    }
                }

                if (binding.accountButton.hasFocus()) {
                    return true
                }

                if (binding.homeButton.hasFocus()) {
                    // If no view holder is found for the last row (for example, because it is not
                    // laid out), the grid itself is asked to take focus.
                    val holder = binding.menuGrod.findViewHolderForAdapterPosition(menuAdapter.size() - 1)
                    val view = holder?.itemView ?: binding.menuGrod
                    view.requestFocus()
                    return true
                } else if (binding.qrButton.hasFocus()) {
                    binding.homeButton.requestFocus()
                    return true
                } else if (binding.helpButton.hasFocus()) {
                    // The QR button may be GONE (see setSecondAcButtonVisible), and in that case
                    // help steps straight up to home.
                    if (binding.qrButton.visibility == View.VISIBLE) {
                        binding.qrButton.requestFocus()
                    } else {
                        binding.homeButton.requestFocus()
                    }
                    return true
                } else if (binding.accountButton.visibility != View.VISIBLE) {
                    Log.c(TAG, "KEYCODE_DPAD_UP binding.tvFragmentMenuGrid.selectedPosition = ${binding.menuGrod.selectedPosition}")
                    if (binding.menuGrod.selectedPosition == 0) {
                        return true
                    }
                }
                super.onKeyDown(keyCode, keyEvent)
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // Down from the last grid row (index size - 1) wraps to the home button, and help
                // is the bottom item, so down is consumed there.
                if (binding.menuGrod.hasFocus()) {
                    if (binding.menuGrod.selectedPosition == menuAdapter.size() - 1) {
                        binding.homeButton.requestFocus()
                        return true
                    }
                }
                if (binding.helpButton.hasFocus()) {
                    return true
                }
                super.onKeyDown(keyCode, keyEvent)
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Left is always consumed while any view in the menu has focus, so focus cannot
                // leave the menu to the left.
                if (hasFocus()) {
                    return true
                }
                super.onKeyDown(keyCode, keyEvent)
            }
            else -> {
                super.onKeyDown(keyCode, keyEvent)
            }
        }
    }

    /**
     * A null dto counts as logged out. When logged in, focus moves to the grid before the account
     * button stops being focusable, and the grid's up target points to itself. When logged out, up
     * from the grid goes to the account button.
     */
    private fun updateLoginState(dto: LoginDTO?) {
        if (dto != null && loginValidator.isLoggedIn(dto)) {
            val naccountData = MenuItemData.Factory.create(requireActivity(), R.drawable.png_menu_member, dto.accountName, AccountIconBuilder().builder().build())
            if (binding.accountButton.hasFocus()) {
                binding.menuGrod.requestFocus()
            }

            binding.accountButton.isFocusable = false
            binding.accountButton.setIconURL(naccountData.iconUri)
            binding.accountButton.setText(naccountData.menuText)
            binding.accountButton.tag = naccountData

            binding.menuGrod.nextFocusUpId = binding.menuGrod.id
        } else {
            val noAccountData = MenuItemData.Factory.create(requireActivity(), R.drawable.png_menu_member, resources.getString(R.string.menu_login), AccountIconBuilder().builder().build())
            binding.accountButton.isFocusable = true
            binding.accountButton.setIconURL(noAccountData.iconUri)
            binding.accountButton.setText(noAccountData.menuText)
            binding.accountButton.tag = noAccountData

            binding.menuGrod.nextFocusUpId = binding.accountButton.id
        }
    }

    /**
     * Both checks use MenuItemData equality, so any change to an item's fields makes it a
     * different item rather than a changed one.
     */
    private class MenuDiffCallback : DiffCallback<MenuItemData>() {
        override fun areItemsTheSame(oldItem: MenuItemData, newItem: MenuItemData): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: MenuItemData, newItem: MenuItemData): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Resets the grid rows and the home button but not the account button; a row that is not
     * MenuItemData throws and is caught, which stops the loop early.
     */
    private fun clearSelection() {
        try {
            for (i in 0 until menuAdapter.size()) {
                (menuAdapter.get(i) as MenuItemData).isSelected = false
            }
            binding.homeButton.isSelected = false
            menuAdapter.notifyArrayItemRangeChanged(0, menuAdapter.size())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Grid row clicks arrive here from focusTracker; views without a MenuItemData tag are ignored.
     */
    private fun onMenuItemClick(view: View?) {
        if (view == null) return
        val tag = view.tag
        if (tag == null || tag !is MenuItemData) return

        itemClickListener?.invoke(tag)
    }

    /**
     * On focus gain a row becomes the last focused view, which requestLastFocus restores when an
     * expand animation ends.
     */
    private fun bindGrid() {
        binding.menuGrod.adapter = bridgeAdapter
        focusTracker.clickAction = { view -> onMenuItemClick(view) }
        focusTracker.focusAction = { v, hasFocus ->
            if (hasFocus) {
                setLastFocusedView(v)
            }
            focusChangeListener?.invoke(v, hasFocus)
        }
    }

    private fun bindMenuItem(data: MenuItemData, menuItem: TvWidgetMenuItem) {
        menuItem.isFocusable = true
        menuItem.setIconURL(data.iconUri)
        menuItem.setText(data.menuText)
        menuItem.tag = data
    }

    /**
     * True while any descendant of the menu layout holds focus; the D-pad left handling uses this.
     */
    fun hasFocus(): Boolean {
        val result = binding.root.hasFocus()
        return result
    }

    fun setSecondAcButtonVisible(visible: Boolean) {
        // GONE removes the QR button from the layout; onKeyDown then sends up from help straight
        // to home.
        binding.qrButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Showing the account button also shows the panel, pins the button's top to anchorView's
     * bottom and makes up from the button stay on it. Any error from the constraint change is
     * swallowed, and the button is still made VISIBLE. Hiding uses INVISIBLE, so the button keeps
     * its space but can no longer take focus.
     */
    fun setAccountVisible(visible: Boolean) {
        if (visible) {
            setPanelVisible(true)
        }

        binding.accountButton.visibility = if (visible) {
            try {
                val set = ConstraintSet()
                set.clone(binding.menuPanel)
                set.connect(binding.accountButton.id, ConstraintSet.TOP, binding.anchorView.id, ConstraintSet.BOTTOM, 0)
                set.applyTo(binding.menuPanel)
                binding.accountButton.nextFocusUpId = binding.accountButton.id
            } catch (ex: Exception) {
            }
            View.VISIBLE
        } else {
            binding.accountButton.isFocusable = false
            View.INVISIBLE
        }
    }

    fun setMenuItems(menuDataList: ArrayList<MenuItemData>) {
        // The listener is registered before setItems, so the first layout after the new list
        // records the presenter's selected view as last focused and then removes itself. If no row
        // is selected yet, it stays registered and tries again on the next layout.
        binding.menuGrod.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val v = focusTracker.getSelectedView() ?: return
                setLastFocusedView(v)
                Log.e(TAG, " onGlobalLayout mLastFocusedView = $v")
                binding.menuGrod.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        menuAdapter.setItems(menuDataList, diffCallback)
    }

    fun setPanelVisible(animation: Boolean) {
        // An expanded panel is always VISIBLE; otherwise the animation flag chooses between
        // VISIBLE and INVISIBLE.
        if (isExpanded()) {
            binding.menuPanel.visibility = View.VISIBLE
            return
        }

        binding.menuPanel.visibility = if (animation) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    fun setExpand(expand: Boolean) {
        // Expanding shows the panel, sets the expanded background, notifies the listener and then
        // animates to the expanded width. Collapsing notifies first and leaves the background
        // unchanged until the animation ends.
        val animator: Animator = if (expand) {
            setPanelVisible(true)
            binding.menuPanel.setBackgroundResource(R.color.menu_expand)
            expandListener?.onExpandStart()
            AnimationHelper.animateWidth(binding.menuPanel, resources.getDimensionPixelOffset(R.dimen.menu_width_expand))
        } else {
            expandListener?.onCollapseStart()
            AnimationHelper.animateWidth(binding.menuPanel, resources.getDimensionPixelOffset(R.dimen.menu_width_collapse))
        }

        animator.addListener(ExpandAnimatorListener(expand, this))
        // Label visibility changes at once, and isExpanded reads it, so isExpanded reports the new
        // state at call time rather than when the animation finishes.
        binding.accountButton.setTextVisible(expand)
        binding.homeButton.setTextVisible(expand)
        binding.qrButton.setTextVisible(expand)
        binding.helpButton.setTextVisible(expand)

        // getView is null before onCreateView and after the view is destroyed, and in that case
        // focus blocking is skipped.
        view ?: return
        if (view !is ViewGroup) return

        // Focus may only enter the menu while it is expanded
        if (expand) {
            (view as ViewGroup).descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        } else {
            (view as ViewGroup).descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
    }

    fun setExpandListener(listener: MenuExpandListener?) {
        expandListener = listener
    }

    fun setOnMenuClickListener(listener: ((MenuItemData) -> Unit)?) {
        itemClickListener = listener
    }

    fun setOnMenuFocusChangeListener(listener: ((View, Boolean) -> Unit)?) {
        focusChangeListener = listener
    }

    /**
     * A match on the account button selects it and returns without clearing anything else.
     * Otherwise the grid and home selection is cleared; the first grid row whose uriPath matches
     * is selected and, if its holder exists, recorded as last focused. Failing that, the home
     * button is tried. If nothing matches, nothing stays selected, and any exception (such as an
     * account tag that is not MenuItemData) is caught and logged.
     */
    fun setSelected(id: String) {
        try {
            val accountData = binding.accountButton.tag as MenuItemData
            if (accountData.uriPath == id) {
                binding.accountButton.isSelected = true
                return
            }

            clearSelection()
            for (i in 0 until menuAdapter.size()) {
                val data = menuAdapter.get(i) as MenuItemData
                if (data.uriPath == id) {
                    data.isSelected = true

                    try {
                        val view = binding.menuGrod.findViewHolderForAdapterPosition(i)?.itemView
                        if (view != null) {
                            setLastFocusedView(view)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    // Every row is rebound so the presenters draw the changed isSelected flags.
                    bridgeAdapter.notifyItemRangeChanged(0, menuAdapter.size())
                    return
                }
            }

            val homeData = binding.homeButton.tag
            if (homeData is MenuItemData && homeData.uriPath == id) {
                binding.homeButton.isSelected = true
                setLastFocusedView(binding.homeButton)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Derived from the account label, which setExpand switches at the start of each expand or
     * collapse.
     */
    fun isExpanded(): Boolean {
        return binding.accountButton.isTextVisible()
    }

    /**
     * Holds the fragment so it can act once the width animation finishes: an expand restores the
     * last focus, and a collapse puts back the default background only if no later setExpand(true)
     * has expanded the menu in the meantime.
     */
    private class ExpandAnimatorListener(private val expand: Boolean, private val menu: TvFragmentMenu) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            if (expand) {
                menu.requestLastFocus()
                menu.expandListener?.onExpandEnd()
            } else {
                if (!menu.isExpanded()) {
                    menu.binding.menuPanel.setBackgroundResource(R.drawable.bg_menu)
                }
                menu.expandListener?.onCollapseEnd()
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    companion object {
        private const val TAG = "TvFragmentMenu"
    }
}
