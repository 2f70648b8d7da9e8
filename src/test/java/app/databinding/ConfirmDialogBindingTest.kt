package app.databinding

import android.view.LayoutInflater
import com.normedex.tyt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfirmDialogBindingTest {

    @Test
    fun alertDialogLayoutBindsEveryViewToItsField() {
        // DialogButtonsBinding.inflate asks for layout 2131624141; the mapper binds tv_alert_dialog to this class.
        assertEquals(2131624141, R.layout.tv_alert_dialog)
        val root = LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(R.layout.tv_alert_dialog, null, false)
        assertEquals("layout/tv_alert_dialog_0", root.tag)

        val binding = ConfirmDialogBinding(null, root)

        assertSame(root, binding.root)
        assertSame(root, binding.buttonBar)
        assertSame(root.findViewById(R.id.title_text), binding.titleText)
        assertSame(root.findViewById(R.id.subtitle_text), binding.subtitleText)
        assertSame(root.findViewById(R.id.message_text), binding.messageText)
        assertSame(root.findViewById(R.id.container), binding.container)
        assertSame(root.findViewById(R.id.confirm_button), binding.confirmButton)
        assertSame(root.findViewById(R.id.cancel_button), binding.cancelButton)
    }
}
