package app.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import app.R
import app.ui.DialogHelper
import app.util.ChannelResult
import com.normedex.lib.error.LiTVError

/**
 * Builds the app's dialogs on TvAlertDialog. The texts and listeners are set once the dialog's
 * view exists; a button whose text is empty is hidden.
 */
object DialogFactory {

    fun createMessageDialog(
        context: Context,
        title: String,
        message: String,
        buttonMessage: String,
        onYesClick: ((TvAlertDialog) -> Unit)? = null,
        buttonMessage2: String = "",
        onNoClick: ((TvAlertDialog) -> Unit)? = null,
        cancelable: Boolean = false
    ): TvAlertDialog {
        val dialog = TvAlertDialog()
        dialog.isCancelable = cancelable
        dialog.setViewCreatedCallback { d ->
            d.setTitle(title)
            d.setMessage(message)
            setButtons(d, buttonMessage, onYesClick, buttonMessage2, onNoClick)
        }
        return dialog
    }

    fun createErrorDialog(
        context: Context,
        errorCode: Int,
        errorMsg: String,
        cancelable: Boolean = true,
        title: String = context.getString(R.string.common_info_title)
    ): TvAlertDialog {
        val buttonMessage = context.getString(R.string.common_confirm)
        val dialog = TvAlertDialog()
        dialog.isCancelable = cancelable
        dialog.setViewCreatedCallback { d ->
            d.setTitle(title)
            d.setMessage(errorMsg)
            d.setErrorText(errorCode.toString())
            setButtons(d, buttonMessage, null, "", null)
        }
        return dialog
    }

    fun createErrorDialog(
        context: Context,
        liTVError: LiTVError?,
        cancelable: Boolean = true,
        title: String = context.getString(R.string.common_info_title)
    ): TvAlertDialog {
        return createErrorDialog(context, liTVError?.code ?: 9999, liTVError?.message ?: "", cancelable, title)
    }

    fun showErrorDialog(activity: FragmentActivity, liTVError: LiTVError?, cancelable: Boolean) {
        DialogHelper.show(createErrorDialog(activity, liTVError, cancelable), ChannelResult.Empty,
            activity.supportFragmentManager)
    }

    /**
     * The positive button comes first; isRedBtn paints its text red. onLoadEndListener runs after
     * the texts are set.
     */
    fun createConfirmDialog(
        context: Context,
        title: String,
        hint: String,
        negativeBtnName: String,
        onCancelListener: ((TvAlertDialog) -> Unit)?,
        positiveBtnName: String,
        onSubmitListener: ((TvAlertDialog) -> Unit)?,
        isRedBtn: Boolean = false,
        onLoadEndListener: ((TvAlertDialog) -> Unit)? = null
    ): TvAlertDialog {
        val dialog = TvAlertDialog()
        dialog.setViewCreatedCallback { d ->
            d.setTitle(title)
            d.setMessage(hint)
            setButtons(d, positiveBtnName, onSubmitListener, negativeBtnName, onCancelListener)
            if (isRedBtn) {
                d.view?.findViewById<Button>(R.id.cancel_button)?.setTextColor(Color.RED)
            }
            onLoadEndListener?.invoke(d)
        }
        return dialog
    }

    private fun setButtons(
        d: TvAlertDialog,
        buttonMessage: String,
        onYesClick: ((TvAlertDialog) -> Unit)?,
        buttonMessage2: String,
        onNoClick: ((TvAlertDialog) -> Unit)?
    ) {
        d.setButtonText(buttonMessage)
        d.setButtonClickListener { onYesClick?.invoke(d) }
        if (buttonMessage2.isEmpty()) {
            d.setCancelVisibility(View.GONE)
        } else {
            d.setCancelText(buttonMessage2)
            d.setCancelClickListener { onNoClick?.invoke(d) }
        }
    }
}
