package util

import android.view.KeyEvent

/** Key handling shared by the players. */
object Platform {
    /** The digit a number key (KEYCODE_0 to KEYCODE_9) stands for, as text: KEYCODE_7 gives "7". */
    fun keyCodeToDigit(keyCode: Int): String = (keyCode - KeyEvent.KEYCODE_0).toString()
}
