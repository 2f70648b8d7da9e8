/*
 * Shows an alert as a DialogFragment whose views (title, message, subtitle and two buttons) come
 * from DialogButtonsBinding. The binding exists only from onCreateView until onDestroy, and every
 * setter that touches a view goes through it, so such calls outside that span do nothing. The
 * view-created and ready callbacks, run from onViewCreated, are the first point where those
 * setters take effect. Once the message or the root view has a real size, global-layout listeners
 * call fitHeightToContent, which sums the child heights and grows the button bar and the window
 * when the layout came out shorter. show and dismiss retry with state-loss-allowing variants when
 * the fragment state is already saved.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.R
import app.databinding.DialogButtonsBinding
import app.util.ChannelResult
import com.normedex.lib.utils.Log

class TvAlertDialog : DialogFragment() {

    private var viewCreatedCallback: ((TvAlertDialog) -> Unit)? = null
    /**
     * Cleared in onDestroy, unlike the view-created and dismiss callbacks, which stay until
     * replaced.
     */
    private var readyCallback: ((TvAlertDialog) -> Unit)? = null
    private var dismissCallback: ((DialogInterface) -> Unit)? = null
    /**
     * Non-null only between onCreateView and onDestroy.
     */
    private var binding: DialogButtonsBinding? = null

    companion object {
    }

    /**
     * If the manager's state is already saved, super.show throws IllegalStateException; the
     * fallback adds the fragment in a transaction committed with state loss allowed, so the dialog
     * still appears but may not survive a state restore. Any other exception is only printed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (ie: Exception) {
            ie.printStackTrace()
        }
    }

    /**
     * Returns the commit result of super.show, or -1 when it throws IllegalStateException, which
     * is swallowed.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        var ret: Int = -1
        try {
            ret = super.show(transaction, tag)
        } catch (e: IllegalStateException) {

        }
        return ret
    }

    /**
     * Counts the top margin only for a VISIBLE view; for INVISIBLE or GONE views, or when the
     * params are not MarginLayoutParams and the cast throws, it returns 0, so that view adds no
     * spacing to the height sum.
     */
    private fun getMarginTop(view: View): Int {
        var margin = 0
        try {
            if (view.visibility == View.VISIBLE) {
                margin = (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin
            }
        } catch (ex: Exception) {
        }

        return margin
    }

    // Grows the root view and the dialog window when the laid-out height is smaller than the sum of its parts.
    private fun fitHeightToContent() {
        // Before onCreateView or after onDestroy there are no views to measure.
        val binding = binding ?: return

        // All sizes read here are those of the last completed layout pass.
        val spaceVertical = binding.buttonBar.paddingTop
        val spaceBottom = binding.buttonBar.paddingBottom
        val rootHeight = binding.buttonBar.height
        val titleHeight = binding.titleText.height
        val messageHeight = binding.messageText.height
        val messageTopMargin = getMarginTop(binding.messageText)
        val errorHeight = binding.subtitleText.height
        val errorTopMargin = getMarginTop(binding.subtitleText)
        val btnContainerHeight = binding.container.height
        val btnContainerTopMargin = getMarginTop(binding.container)

        // The top padding is added twice; the bottom padding is only logged.
        val correctHeight: Int =
            spaceVertical + spaceVertical + titleHeight + messageHeight + messageTopMargin + errorHeight + errorTopMargin + btnContainerHeight + btnContainerTopMargin
        Log.e("TvAlertDialog", "onGlobalLayout text paddTop = $spaceVertical, paddBottom = " +
                "$spaceBottom, titleHeight = $titleHeight, messageHeight = $messageHeight, messageTopMargin = " +
                "$messageTopMargin, errorHeight = $errorHeight, errorTopMargin = $errorTopMargin, " +
                "btnContainerHeight = $btnContainerHeight, btnContainerTopMargin = " +
                "$btnContainerTopMargin, system count rootHeight = $rootHeight, correctHeight = " +
                "$correctHeight, binding.buttonBar.layoutParams = " +
                "${binding.buttonBar.layoutParams}")
        // Example: padding 20, title 40, message 100 with margin 10, subtitle height 0 with no
        // margin, buttons 60 with margin 20 gives 20+20+40+100+10+0+0+60+20 = 270; a bar laid out
        // at 250 is grown to 270, while one at 300 is left alone because the height is never
        // reduced.
        if (rootHeight < correctHeight) {
            Log.i("TvAlertDialog",
                "rootHeight($rootHeight) < correctHeight($correctHeight)")

            // Pins the bar to the computed height; requestLayout schedules a new pass that uses
            // it, and the window gets the same height with WRAP_CONTENT width.
            val params = binding.buttonBar.layoutParams
            params.height = correctHeight
            binding.buttonBar.layoutParams = params

            binding.buttonBar.requestLayout()
            binding.buttonBar.invalidate()

            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                correctHeight
            )
        }
        // Runs whether or not the height was changed.
        dialog?.window?.decorView?.invalidate()
    }

    /**
     * Same fallback as show: an IllegalStateException from a saved state retries with
     * dismissAllowingStateLoss, and any other exception is only printed.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: IllegalStateException) {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closed focuses cancelButton, Empty focuses confirmButton, and Failed leaves focus where it
     * is.
     */
    fun focusButton(f: ChannelResult) {
        val binding = binding ?: return

        when (f) {
            ChannelResult.Closed -> {
                binding.cancelButton.requestFocus()
            }

            ChannelResult.Failed -> {

            }

            ChannelResult.Empty -> {
                binding.confirmButton.requestFocus()
            }
        }
    }

    /**
     * Prefixes the text with the R.string.http resource and " : ", and making the subtitle VISIBLE
     * also lets getMarginTop count its margin in the height sum.
     */
    fun setErrorText(text: String) {
        binding?.let {
            it.subtitleText.text =
                requireContext().getString(R.string.http) + " : $text"
            it.subtitleText.visibility = View.VISIBLE
        }
    }

    /**
     * The listener is registered before the text is set, so the layout caused by the new text is
     * seen; passes where the message still has zero width or height are logged and ignored with
     * the listener kept, and the first pass with a real size removes it and fits the height. Each
     * call adds another listener, and an empty string hides the message, which also drops its
     * margin from the sum.
     */
    fun setMessage(text: String) {
        binding?.let { d ->
            d.messageText.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val msgMinHeight = d.messageText.minHeight
                    val width = d.messageText.width
                    val height = d.messageText.height
                    if (width > 0 && height > 0) {
                        d.messageText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        fitHeightToContent()
                    } else {
                        Log.i("TvAlertDialog",
                            "onGlobalLayout text, tvAlertDialogMessage size = ($width x " +
                                    "$height), msgMinHeight = $msgMinHeight, ignore")
                    }
                }
            })
            Log.i("TvAlertDialog",
                "setMessage $text, binding = $binding")
            if (text.isEmpty()) {
                d.messageText.visibility = View.GONE
            }
            d.messageText.text = text
        }
    }

    /**
     * Sets a fixed layout height for the message, then fits right away using sizes from the last
     * completed layout.
     */
    fun setMessageHeight(height: Int) {
        binding?.let {
            val params = it.messageText.layoutParams
            params.height = height
            it?.messageText?.layoutParams = params
            fitHeightToContent()
        }
    }

    fun setMessageMaxLines(lines: Int) {
        binding?.let {
            it.messageText.maxLines = lines
        }
    }

    /**
     * The wrapper calls the listener with the clicked button and then dismisses, so callers need
     * not dismiss; it replaces any earlier listener on cancelButton.
     */
    fun setButtonClickListener(listener: View.OnClickListener) {
        binding?.let {
            it.cancelButton.setOnClickListener {
                listener.onClick(it)
                dismiss()
            }
        }
    }

    fun setButtonText(text: String) {
        binding?.let {
            it.cancelButton.text = text
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    fun setButtonVisibility(visibility: Int) {
        binding?.let {
            it.cancelButton.visibility = visibility
        }
    }

    /**
     * The style has to be set here, before the dialog is built: no title bar, with the
     * BottomSheetDialogThemeNoFloating theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogThemeNoFloating)
        Log.e("TvAlertDialog", "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, since the framework attaches the returned root; for a dialog
        // the container may be null, so the logged size and params can be null.
        binding = DialogButtonsBinding.inflate(inflater, container, false)
        val width = container?.width
        val height = container?.height
        val layoutParams = container?.layoutParams
        Log.e("TvAlertDialog", "onCreateView, container = $container, size = ($width x " +
                "$height), layoutParams = $layoutParams")
        return binding?.root
    }

    /**
     * Clearing the binding turns later view setters into no-ops, and readyCallback is dropped so
     * it cannot run for a later view.
     */
    override fun onDestroy() {
        super.onDestroy()
        readyCallback = null
        binding = null
    }

    /**
     * dismissCallback runs after the framework's own dismiss handling, with the dialog's
     * DialogInterface.
     */
    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)
        dismissCallback?.invoke(di)
    }

    override fun onResume() {
        super.onResume()
        // No binding means there is no view to show, so the dialog closes itself.
        if (binding == null) {
            dismiss()
            return
        }

        binding?.let { d ->
            val windowWidth = dialog?.window?.attributes?.width
            val windowHeight = dialog?.window?.attributes?.height
            val displayMetrics = context?.resources?.displayMetrics
            val width = d.root.width
            val height = d.root.height
            val screenWidth = displayMetrics?.widthPixels
            val screenHeight = displayMetrics?.heightPixels
            Log.e("TvAlertDialog", "window size = ($windowWidth x $windowHeight), view size = " +
                    "($width x $height), screen size = ($screenWidth x $screenHeight)")
            // Only a root that is not laid out yet gets a one-shot listener, which waits for a
            // pass with a real size and then fits the height; a root that already has a size is
            // not fitted here.
            if (d.root.width == 0 || d.root.height == 0) {
                d.root.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val width = d.root.width
                        val height = d.root.height
                        if (width > 0 && height > 0) {
                            d.root.viewTreeObserver.
                            removeOnGlobalLayoutListener(this)
                            fitHeightToContent()
                        }
                    }
                })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val width = view.width
        val height = view.height
        val layoutParams = view.layoutParams
        Log.e("TvAlertDialog", "onViewCreated, view = $view, size = ($width x $height), " +
                "layoutParams = $layoutParams")
        // Both run after the binding exists, view-created first, each given this dialog, so they
        // can use the view setters.
        viewCreatedCallback?.invoke(this)
        readyCallback?.invoke(this)
    }

    fun setViewCreatedCallback(callback: ((TvAlertDialog) -> Unit)?) {
        viewCreatedCallback = callback
    }

    fun setDismissCallback(callback: ((DialogInterface) -> Unit)?) {
        dismissCallback = callback
    }

    fun setReadyCallback(callback: ((TvAlertDialog) -> Unit)?) {
        readyCallback = callback
    }

    /**
     * This wires confirmButton; the listener runs before the dialog is dismissed.
     */
    fun setCancelClickListener(listener: View.OnClickListener) {
        binding?.let {
            it.confirmButton.setOnClickListener {
                listener.onClick(it)
                dismiss()
            }
        }
    }

    fun setTitle(title: CharSequence?) {
        // Unlike the other setters this one returns early and logs, and a null title clears the
        // text.
        val binding = binding ?: return

        Log.i("TvAlertDialog", "setTitle $title, binding = $binding")
        binding.titleText.text = title
    }

    fun setCancelText(text: String) {
        binding?.let {
            it.confirmButton.text = text
        }
    }

    fun setCancelVisibility(visibility: Int) {
        binding?.let {
            it.confirmButton.visibility = visibility
        }
    }

    /**
     * Takes android.view.Gravity constants and does nothing when the binding is null.
     */
    fun setTitleGravity(gravity: Int) {
        binding?.titleText?.gravity = gravity
    }
}
