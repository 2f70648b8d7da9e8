package app.dialog

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.R
import app.ui.DialogHelper
import app.util.ChannelResult
import com.normedex.lib.error.LiTVError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class TvAlertDialogTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun show(dialog: TvAlertDialog): View {
        DialogHelper.show(dialog, ChannelResult.Empty, activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.requireView()
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun messageDialogShowsItsTextsAndReportsTheButtonPressed() {
        val pressed = mutableListOf<Pair<String, TvAlertDialog>>()
        val dialog = DialogFactory.createMessageDialog(activity, "標題", "內容", "確定",
            { pressed.add("yes" to it) }, "取消", { pressed.add("no" to it) })
        val view = show(dialog)

        assertEquals("標題", text(view, R.id.title_text))
        assertEquals("內容", text(view, R.id.message_text))
        assertEquals("確定", text(view, R.id.cancel_button))
        assertEquals("取消", text(view, R.id.confirm_button))

        view.findViewById<Button>(R.id.cancel_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("yes" to dialog), pressed)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun errorDialogShowsTheCodeAndOneButton() {
        val dialog = DialogFactory.createErrorDialog(activity, LiTVError(5500, "網路異常"))
        val view = show(dialog)

        assertEquals("提示", text(view, R.id.title_text))
        assertEquals("網路異常", text(view, R.id.message_text))
        assertEquals("錯誤代碼 : 5500", text(view, R.id.subtitle_text))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.subtitle_text).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.confirm_button).visibility)
    }
}
