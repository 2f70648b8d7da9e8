package input

import android.app.Instrumentation
import kotlin.concurrent.thread

/**
 * Presses a key as the remote would: a down and an up of keyCode go to the focused window. The
 * instrumentation call blocks until the key is handled, so it runs off the main thread.
 */
object KeySimulator {
    fun sendKey(keyCode: Int) {
        thread { Instrumentation().sendKeyDownUpSync(keyCode) }
    }
}
