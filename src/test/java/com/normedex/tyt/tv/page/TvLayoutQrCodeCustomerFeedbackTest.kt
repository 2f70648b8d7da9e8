package com.normedex.tyt.tv.page

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.normedex.tyt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The QR feedback overlay draws the feedback form's link as a QR code and closes through its button. */
@RunWith(RobolectricTestRunner::class)
class TvLayoutQrCodeCustomerFeedbackTest {
    @Test
    fun showsTheQrCodeAndReportsClose() {
        val view = TvLayoutQrCodeCustomerFeedback(RuntimeEnvironment.getApplication(), null)
        val qr = ((view.getChildAt(0) as ImageView).drawable as BitmapDrawable).bitmap
        // Dark modules on a light ground, inside the quiet zone.
        assertEquals(Color.WHITE, qr.getPixel(0, 0))
        assertTrue((0 until qr.width).any { qr.getPixel(it, qr.height / 2) == Color.BLACK })
        var closed = false
        view.setOnCloseClickListener { closed = true }
        view.findViewById<android.view.View>(R.id.close_button).performClick()
        assertTrue(closed)
    }
}
