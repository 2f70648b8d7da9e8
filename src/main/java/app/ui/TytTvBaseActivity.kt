/*
 * Base activity for TV screens that shows a fetched system notice on each start and queues its own
 * message and error dialogs behind that notice so they never cover it. The notice lives in
 * pendingDialog and the other dialogs in currentDialog. While pendingDialog is non-null, a new
 * dialog is only built and flagged with dialogDeferred, and the notice's button handlers show it
 * later. On resume it reads device facts once into LiTVApplication and creates the debug
 * repository if needed. It also keeps two overlays in the content FrameLayout in step with the
 * service id and DebugMode: a red environment label at the bottom right and a translucent debug
 * banner.
 */
package app.ui

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.os.Trace
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.debug.DebugMode
import app.debug.EpgRepository2
import app.dialog.TvAlertDialog
import app.dialog.DialogFactory
import app.notification.check.NotificationLoader
import app.provider.UseCaseModule
import app.switcher.TvBaseActivity
import app.uri.chain.DefaultLinkRouter
import app.util.ChannelResult
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.normedex.tyt.LiTVApplication
import com.normedex.tyt.R
import component.GeneratedComponentProvider
import viewmodelfactory.ViewModelFactories

/**
 * Subclasses must set config and noticeRepository in inject() before onStart and onResume run,
 * because both are lateinit and are read there.
 */
abstract class TytTvBaseActivity : TvBaseActivity(), GeneratedComponentProvider {

    lateinit var config : ILiTVConfig

    lateinit var noticeRepository: NotificationLoader

    /**
     * One-shot flag: when true, the next onStart skips the system notice and resets the flag, so
     * later starts fetch the notice again.
     */
    private var skipOnStart = false
    /**
     * The system notice while it is open; a non-null value makes every other dialog wait.
     */
    private var pendingDialog: TvAlertDialog? = null
    /**
     * The latest message or error dialog; when it arrived during the notice, it has been built but
     * not yet shown.
     */
    private var currentDialog: TvAlertDialog? = null
    // Set when a dialog is created while the system notice is still showing; it is shown once the notice closes
    private var dialogDeferred = false

    /** Sets the injected fields (config, noticeRepository and the subclass's own) from the component's entry point. */
    protected abstract fun inject()

    /** The application's object graph, which the activity bases cast to their entry point. */
    override fun generatedComponent(): Any = (application as GeneratedComponentProvider).generatedComponent()

    /** View models come from the component where it builds them (ViewModelFactories), as in the generated bases. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.createFactory(this, super.defaultViewModelProviderFactory)

    protected fun setSkipOnStart(value: Boolean) {
        skipOnStart = value
    }

    /**
     * Dismisses currentDialog and detaches its callbacks so a closed dialog cannot call back into
     * this activity; the field itself is not cleared, so callers either replace it or null it, as
     * onDestroy does.
     */
    private fun dismissDialogs() {
        currentDialog?.dismiss()
        currentDialog?.setReadyCallback(null)
        currentDialog?.setViewCreatedCallback(null)
        currentDialog?.setDismissCallback(null)
    }

    fun showSystemNotice() {
        // launchWhenStarted suspends the block while the activity is below STARTED, so the fetch
        // and the dialog are not shown on a stopped activity.
        lifecycleScope.launchWhenStarted {
            var projectNum = config.getProjectNum()

            // An empty or missing project number falls back to a fixed value chosen by the
            // flavour (UseCaseModule.isTyt).
            if (projectNum == null || projectNum.isEmpty()) {
                projectNum = if (UseCaseModule.instance.isTyt()) {
                    "OFATV00"
                } else {
                    "LTAGP02"
                }
            }

            // A null result, or a notice without a message, shows nothing and leaves any existing
            // dialogs as they are.
            noticeRepository.fetch(false, projectNum)?.let { systemNoticeDto ->
                val message = systemNoticeDto.message
                message?.let {
                    val title = systemNoticeDto.title ?: "系統公告"
                    val uri = systemNoticeDto.uri
                    val uriCaption = systemNoticeDto.uriCaption
                    // Example: uri "x" with caption "More" keeps "More", while an empty uri with
                    // the same caption yields "", so no caption is passed without a link to open.
                    val uriCaptionSanitized = if ( uri == null || uri.isEmpty() || uriCaption == null || uriCaption.isEmpty()  ) {
                        ""
                    } else {
                        uriCaption
                    }

                    // A new notice closes what is on screen. currentDialog is still kept, so a
                    // dialog deferred earlier can be shown after this notice, and any older notice
                    // is dismissed with its callbacks cleared.
                    dismissDialogs()

                    pendingDialog?.dismiss()
                    pendingDialog?.setReadyCallback(null)
                    pendingDialog?.setViewCreatedCallback(null)
                    pendingDialog?.setDismissCallback(null)

                    val confirmButtonTxt = resources.getString(R.string.common_confirm)
                    // The dialog is assigned before it is shown, so any showMessageDialog or
                    // showErrorDialog call made while it is open sees hasPendingDialog() true and
                    // defers.
                    pendingDialog = DialogFactory.createMessageDialog(this@TytTvBaseActivity, title, message,
                        buttonMessage = confirmButtonTxt,
                        onYesClick = { dialog ->
                            dialog.dismiss()
                            pendingDialog = null

                            if (dialogDeferred) {
                                // With pendingDialog already cleared, this hands the screen to the
                                // dialog that arrived while the notice was open; when nothing was
                                // deferred, currentDialog is dropped instead.
                                dialogDeferred = false
                                currentDialog?.let { DialogHelper.show(it, ChannelResult.Empty, supportFragmentManager) }
                            } else {
                                currentDialog = null
                            }

                        },
                        onNoClick = { dialog ->
                            dialog.dismiss()
                            pendingDialog = null

                            if (dialogDeferred) {
                                // Same hand-off as the confirm button, after which the notice's
                                // link is opened.
                                dialogDeferred = false
                                currentDialog?.let { DialogHelper.show(it, ChannelResult.Empty, supportFragmentManager) }
                            } else {
                                currentDialog = null
                            }
                            // The caption's button is shown only with a link, which it opens.
                            DefaultLinkRouter().resolveChain(uri).open(this@TytTvBaseActivity)
                        },
                        buttonMessage2 = uriCaptionSanitized)

                    pendingDialog?.let { DialogHelper.show(it, ChannelResult.Empty, supportFragmentManager) }
                }
            }
        }
    }

    /**
     * Replaces any current dialog with a new one; while the notice is open the new dialog is only
     * stored and is shown when the notice closes. Each call overwrites currentDialog, so only the
     * latest deferred dialog survives.
     */
    fun showMessageDialog(title: String,
                          message: String,
                          buttonMessage: String,
                          onYesClick: ((TvAlertDialog) -> Unit)? = null,
                          buttonMessage2: String = "",
                          onNoClick: ((TvAlertDialog) -> Unit)? = null,
                          cancelable: Boolean = false) {


        dismissDialogs()

        currentDialog = DialogFactory.createMessageDialog(this, title, message,
            buttonMessage = buttonMessage,
            onYesClick = onYesClick,
            buttonMessage2 = buttonMessage2,
            onNoClick = onNoClick,
            cancelable = cancelable)


        if (hasPendingDialog()) {
            dialogDeferred = true
            return
        }

        currentDialog?.let { DialogHelper.show(it, ChannelResult.Empty, supportFragmentManager) }
    }

    /**
     * Same queueing as showMessageDialog, built from an error code and text; cancelable defaults
     * to true here, unlike message dialogs.
     */
    fun showErrorDialog(errorCode: Int,
                        errorMsg: String,
                        cancelable: Boolean = true,
                        title: String = resources.getString(R.string.common_info_title)
    ) {


        dismissDialogs()

        currentDialog = DialogFactory.createErrorDialog(
            this,
            errorCode = errorCode,
            errorMsg = errorMsg,
            cancelable = cancelable,
            title
        )

        if (hasPendingDialog()) {
            dialogDeferred = true
            return
        }

        currentDialog?.let { DialogHelper.show(it, ChannelResult.Empty, supportFragmentManager) }
    }

    /**
     * Variant that passes a LiTVError to the factory in place of a code and text.
     */
    fun showErrorDialog(liTVError: LiTVError,
                        cancelable: Boolean = true,
                        title: String = resources.getString(R.string.common_info_title)
    ) {


        dismissDialogs()

        currentDialog = DialogFactory.createErrorDialog(this,
            liTVError = liTVError,
            cancelable = cancelable,
            title
        )

        if (hasPendingDialog()) {
            dialogDeferred = true
            return
        }

        currentDialog?.let { DialogHelper.show(it, ChannelResult.Empty, supportFragmentManager) }
    }

    private fun hasPendingDialog() : Boolean = pendingDialog != null

    override fun onStart() {
        super.onStart()

        // A skipped start consumes the flag, so only that one start goes without the notice.
        if (skipOnStart) {
            skipOnStart = false
            return
        }

        showSystemNotice()
    }

    override fun onResume() {
        super.onResume()

        // Registered on every resume and cleared in onDestroy; the listener refreshes the
        // environment label and the debug banner when the service id changes.
        config.setOnServiceIdChangeListener {
            onServiceIdChanged(this, it)
        }

        postEnvLabel(this, config.getServiceId())

        Trace.beginSection("CreateDebugMode")

        // Created once per process in the shared DebugMode holder. A constructor failure is
        // swallowed and leaves the holder null, so the next resume tries again.
        if (DebugMode.repository == null) {
            try {

                val epgRepository2 = EpgRepository2(this@TytTvBaseActivity.applicationContext)
                DebugMode.repository = epgRepository2

            } catch (ex: Exception) { }
        }

        Trace.endSection()

        val appConfig = LiTVApplication.Companion

        // An availableProcessors value of 0 marks the device facts as not yet read, since a real
        // device reports at least one processor; after one successful read this block is skipped.
        // If the lookup throws before availableProcessors is set, the read repeats on the next
        // resume.
        if (appConfig.availableProcessors == 0) {
            Trace.beginSection("ACTIVITY_SERVICE")

            try {

                val activityManager = this@TytTvBaseActivity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                appConfig.isLowRamDevice = activityManager.isLowRamDevice
                appConfig.availableProcessors = Runtime.getRuntime().availableProcessors()
                appConfig.memoryClass = activityManager.memoryClass

                Log.c(
                    "TytTvBaseActivity",
                    "activityManager.isLowRamDevice = " + appConfig.isLowRamDevice + ", availableProcessors = " + appConfig.availableProcessors
                            + ", memoryClass = " + appConfig.memoryClass
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }

            Trace.endSection()
        }

        if (DebugMode.isEnabled) {
            showDebugText(this, "工程模式已啟動")
        } else {
            removeDebugTextView(this)
        }

        // When an env config turns off showing the environment, both overlays are removed even in
        // debug mode; the add methods check the same condition, so they do not put them back.
        if (DebugMode.envConfig != null && !DebugMode.envConfig.isShowEnv) {
            removeDebugTextView(this)
            removeStagingView(this)
        }
    }

    /**
     * Called by config's listener; the view work goes through the runOnUiThread wrappers below,
     * and the label value is read again from config.
     */
    private fun onServiceIdChanged(activity: TvBaseActivity, serviceId: String) {
        postEnvLabel(this, config.getServiceId())
        if (DebugMode.isEnabled) {
            showDebugText(this, "工程模式已啟動")
        } else {
            removeDebugTextView(this)
        }
    }

    /**
     * Each wrapper posts its view work to the UI thread. On the main thread runOnUiThread runs the
     * action at once; from other threads it queues the action.
     */
    private fun postEnvLabel(activity: TvBaseActivity, text: String) {
        runOnUiThread {
            showEnvLabel(text, this, activity)
        }
    }

    private fun showDebugText(activity: TvBaseActivity, text: String?) {
        runOnUiThread {
            addDebugTextView(activity, text, this)
        }
    }

    private fun showStagingText(activity: TvBaseActivity, text: String) {
        runOnUiThread {
            addStagingTextView(text, activity, this)
        }
    }

    private fun removeDebugTextView(activity: TvBaseActivity) {
        runOnUiThread { removeDebugTextViewOnUi(activity) }
    }

    private fun removeStagingView(activity: TvBaseActivity) {
        runOnUiThread { removeStagingViewOnUi(activity) }
    }

    /** Debug text view */

    private fun createDebugTextView(activity: TvBaseActivity): TextView {

        // The banner is looked up by id when it is updated and by DEBUG_MODE_TAG when it is
        // removed, so both the id and the tag must be set.
        val txt = TextView(activity)
        txt.setId(R.id.textview_debug_tag)
        txt.alpha = 0.5f
        txt.setTextColor(Color.WHITE)
        txt.setBackgroundColor(Color.parseColor("#aaf32b2b"))
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f)
        txt.gravity = Gravity.START or Gravity.BOTTOM
        txt.isFocusable = false
        txt.isClickable = false
        txt.tag = DEBUG_MODE_TAG

        return txt
    }

    private fun createStagingTextView(activity: TvBaseActivity): TextView {

        // Unlike the banner, this view has no tag; removeStagingViewOnUi finds it by id only.
        val txt = TextView(activity)
        txt.setId(R.id.textview_staging_tag)
        txt.alpha = 1f
        txt.setTextColor(Color.RED)
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f)
        txt.gravity = Gravity.RIGHT or Gravity.BOTTOM
        txt.isFocusable = false
        txt.isClickable = false

        return txt
    }

    private fun showEnvLabel(text: String, tytActivity: TytTvBaseActivity, activity: TvBaseActivity) {
        // Example: "production" or "p" (any case) gives "", so nothing is drawn, while "staging"
        // is shown as it is.
        val label: String = if ( text.equals("P", true) || text.equals("production", true) ) {
            ""
        } else {
            text
        }

        tytActivity.showStagingText(activity, label)
    }

    private fun addDebugTextView(activity: TvBaseActivity, text: String?, tytActivity: TytTvBaseActivity) {
        val viewGroup = activity.findViewById<FrameLayout>(android.R.id.content)

        if (viewGroup == null) {
            Log.c(TAG, "tryToAddDebugTextView (${text}) fail" +", viewGroup is null")

            return
        }

        try {

            // An existing banner is reused by changing its text, so repeated resumes never stack
            // copies; a view with that id that is not a TextView is removed and replaced.
            val view = viewGroup.findViewById<View>(R.id.textview_debug_tag)

            if (view != null && view is TextView) {
                view.text = text

                return
            } else {
                viewGroup.removeView(view)
            }

        } catch (ex: Exception) {

        }

        if (DebugMode.envConfig != null && !DebugMode.envConfig.isShowEnv) {
            return
        }

        val txt = tytActivity.createDebugTextView(activity)
        txt.text = text

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Wrap-content with only bottom gravity places the banner in the bottom-left corner,
        // because FrameLayout defaults to the start side horizontally.
        params.gravity = Gravity.BOTTOM

        viewGroup.addView(txt, params)
        txt.setPadding(20,20,20,20)
    }

    private fun addStagingTextView(text: String, activity: TvBaseActivity, tytActivity: TytTvBaseActivity) {
        // Empty text, as produced for production, adds nothing.
        if (text.isEmpty()) {
            return
        }

        val viewGroup = activity.findViewById<FrameLayout>(android.R.id.content)

        if (viewGroup == null) {
            Log.c(TAG, "tryToAddStagingTextView  fail" +", viewGroup is null")

            return
        }

        try {

            // Same reuse as the banner: a label already present only gets new text.
            val view = viewGroup.findViewById<View>(R.id.textview_staging_tag)

            if (view != null && view is TextView) {
                view.text = text

                return
            } else {
                viewGroup.removeView(view)
            }

        } catch (ex: Exception) {

        }

        if (DebugMode.envConfig != null && !DebugMode.envConfig.isShowEnv) {
            return
        }

        val txt = tytActivity.createStagingTextView(activity)
        txt.text = text
        viewGroup.removeView(txt)
        viewGroup.addView(txt)

        // addView without params gives FrameLayout's defaults, which are FrameLayout.LayoutParams
        // that fill the parent. The cast therefore holds, and the text's RIGHT|BOTTOM gravity puts
        // the label in the bottom-right corner, inset by these margins.
        var params = txt.getLayoutParams() as FrameLayout.LayoutParams
        params.rightMargin = 10
        params.bottomMargin = 10
    }

    private fun removeDebugTextViewOnUi(activity: TvBaseActivity) {
        val viewGroup = activity.findViewById<FrameLayout>(android.R.id.content)

        if (viewGroup == null) {
            Log.c(TAG, "tryToRemoveDebugTextView  fail" +", viewGroup is null")

            return
        }

        // Looked up by tag, so this only finds a banner made by createDebugTextView.
        val textView = viewGroup.findViewWithTag<TextView>(DEBUG_MODE_TAG)

        if (textView != null) {
            viewGroup.removeView(textView)
        }
    }

    private fun removeStagingViewOnUi(activity: TvBaseActivity) {
        val viewGroup = activity.findViewById<FrameLayout>(android.R.id.content)

        if (viewGroup == null) {
            Log.c(TAG, "tryToRemoveStagingView  fail" +", viewGroup is null")

            return
        }

        try {

            val view = viewGroup.findViewById<View>(R.id.textview_staging_tag)
            viewGroup.removeView(view)

        } catch (ex: Exception) {

        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dialogs are dismissed and the service-id listener is unset, so config's listener no
        // longer calls into this destroyed activity.
        dismissDialogs()
        currentDialog = null

        config.setOnServiceIdChangeListener(null)

        pendingDialog?.dismiss()
    }

    companion object {

        private const val TAG: String = "TytTvBaseActivity"
        /**
         * Set on the banner in createDebugTextView and used by removeDebugTextViewOnUi to find it.
         */
        private const val DEBUG_MODE_TAG: String = "debug_mode"
    }
}
