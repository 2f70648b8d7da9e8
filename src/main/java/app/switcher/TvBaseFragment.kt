/*
 * Base fragment for TV screens: subclasses override the open hooks for focus and key handling,
 * while the base records the last focused view and pushes it up through every TvBaseFragment
 * ancestor so parents can restore focus later. onViewCreated sets the created flag and then fires
 * the optional callback. Width fitting either copies a measured width into the layout params or
 * waits for a layout pass. Screen fitting goes to a lazily built ScreenFitHelper, so the first use
 * needs an attached activity.
 */
package app.switcher

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import component.GeneratedComponentProvider
import viewmodelfactory.ViewModelFactories

// 基类Fragment
open class TvBaseFragment : Fragment(), FitScreenDelegate {
    /**
     * Stays false until onViewCreated runs, and nothing here resets it.
     */
    fun isViewCreated() = _viewCreated

    // 默认ViewModel工厂：应用的组件构建它认识的ViewModel (ViewModelFactories)
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.createFactory(requireActivity().application as GeneratedComponentProvider, super.defaultViewModelProviderFactory)

    /**
     * These hooks all return false here, and subclasses opt in by overriding them.
     */
    open fun isFocusLocked() = false
    open fun isFocusTrapped() = false
    open fun isDispatchKeyEnabled() = false
    open fun isSelectable() = false

    open fun onFocusModeChanged(b: Boolean) {} // 焦点模式变化

    open fun keepsTopBar() = false // 显示时是否保留顶部栏

    open fun scrollToTop() = false // 回到顶部，已处理时返回true

    open fun onKeyUp(keyCode: Int, event: KeyEvent) = false // 按键抬起事件

    open fun onKeyDown(keyCode: Int, event: KeyEvent) = false // 按键按下事件

    // 最后获得焦点的View
    protected var lastFocusView: View? = null
    private var _viewCreated = false // 是否已经调用了onViewCreated

    // 优先恢复最后焦点View，否则请求根View焦点
    open fun requestLastFocus() {
        // Falls back to the root view when no focus was recorded, and does nothing if the view
        // does not exist.
        val lastFocusedView = lastFocusView
        Log.d(TAG, " requestLastFocus $lastFocusedView, isOnViewCreated() = ${isViewCreated()}")
        (lastFocusView ?: view ?: return).requestFocus()
    }

    // 子Fragment记录焦点View时调用
    open fun onFocusRestored() {}

    // 记录最后焦点View，并同步到父Fragment
    open fun setLastFocusedView(v: View?) {
        lastFocusView = v
        Log.e("TvBaseFragment", "setLastedFocusView $v")
        // A null clears only this fragment's record, and ancestors keep their own.
        if (v == null) return
        val fragment = parentFragment
        // Recurses upward: with child, parent and grandparent, all three end up holding v, and
        // each ancestor gets onFocusRestored before storing it.
        if (fragment is TvBaseFragment) {
            fragment.onFocusRestored()
            fragment.setLastFocusedView(v)
        }
    }

    // 设置最后焦点View的选中状态
    open fun setSelectedState(select: Boolean) {
        lastFocusView?.let { it.isSelected = select }
    }

    /**
     * requireActivity throws if the fragment is detached when the delegate is first used.
     */
    private val delegate: FitScreenDelegate by lazy {
        ScreenFitHelper(requireActivity().baseContext)
    }

    override fun setViewWidthAndHeightFitToScreen(view: View) {
        delegate.setViewWidthAndHeightFitToScreen(view)
    }

    // 固定宽度的Item
    open fun fitViewWidth(view: View) {
        // Before layout the width reads 0, so the listener defers the fix until a real width
        // exists.
        if (view.width <= 0) {     // 宽度未计算时等待布局完成
            view.viewTreeObserver.addOnGlobalLayoutListener(WidthFitLayoutListener(view))
        } else {
            // For example, a view laid out at 320 px gets layoutParams.width 320, pinning that
            // size.
            view.layoutParams.width = view.width
        }
    }

    // 布局完成后固定宽度
    class WidthFitLayoutListener(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes with a zero width are skipped, and the listener removes itself after
            // the first success, so it applies only once.
            if (view.width > 0 && view.layoutParams != null) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                view.layoutParams?.width = view.width
            }
        }
    }

    companion object {
        private const val TAG = "TvBaseFragment"
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e(TAG, "onDestroy() ($this), ${requireActivity()}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i(TAG, "onViewCreated() $this, ${requireActivity()}, savedInstanceState = $savedInstanceState")
        _viewCreated = true
        // The flag is set first, so isViewCreated returns true inside the callback, and a callback
        // set afterwards is not replayed.
        onViewCreatedCallback?.invoke()
    }

    private var onViewCreatedCallback: (() -> Unit)? = null
    fun setOnViewCreatedCallback(callback: (() -> Unit)?) {
        onViewCreatedCallback = callback
    }

    /**
     * Subclasses can only read it, and the base class never invokes it.
     */
    protected var secondaryCallback: (() -> Unit)? = null
        private set
    fun setSecondaryCallback(callback: (() -> Unit)?) {
        secondaryCallback = callback
    }

    /**
     * Runs block each time the view lifecycle reaches state and cancels it when the lifecycle
     * drops below, so call it only while the view exists.
     */
    fun repeatOnViewLifecycle(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(state, block)
        }
    }
}
