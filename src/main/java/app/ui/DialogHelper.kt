package app.ui

import androidx.fragment.app.FragmentManager
import app.dialog.TvAlertDialog
import app.util.ChannelResult

/**
 * Shows a dialog and, once its view is ready, moves the focus to the button that fragment names.
 */
object DialogHelper {
    fun show(dialog: TvAlertDialog, fragment: ChannelResult, fragmentManager: FragmentManager) {
        dialog.setReadyCallback { it.focusButton(fragment) }
        dialog.show(fragmentManager, "TvAlertDialog")
    }
}
