package app.util

import android.content.Context
import android.widget.Toast

/**
 * Shows a short text as a toast.
 */
object ToastUtil {
    fun show(context: Context?, text: String?, duration: Int) {
        Toast.makeText(context ?: return, text, duration).show()
    }

    /** A failed load's message, shown long. */
    fun showErrorToast(context: Context?, message: String?) {
        show(context, message, Toast.LENGTH_LONG)
    }
}
