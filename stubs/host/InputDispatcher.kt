// Stands in for a device's input dispatcher, which a device has and Robolectric has not: a key that the app injects as
// a device's (Instrumentation.sendKeyDownUpSync, through InputManagerGlobal.injectInputEvent) goes to the focused
// window on the main thread; Robolectric's own shadow of the input manager takes it and drops it. The tests and the
// start command's runner load it (src/test/resources/robolectric.properties).
package stubs

import android.hardware.input.InputManagerGlobal
import android.os.Handler
import android.os.Looper
import android.view.InputEvent
import android.view.WindowManagerGlobal
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInputManagerGlobal

/** Robolectric's input manager, with injected events handed to the window that has the focus (else the top one). */
@Implements(value = InputManagerGlobal::class, isInAndroidSdk = false, minSdk = 34)
class InputDispatcher : ShadowInputManagerGlobal() {
    @Implementation
    protected fun injectInputEvent(event: InputEvent, mode: Int, targetUid: Int): Boolean {
        Handler(Looper.getMainLooper()).post {
            val windows = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }
            (windows.lastOrNull { it.hasWindowFocus() } ?: windows.lastOrNull())?.viewRootImpl?.dispatchInputEvent(event)
        }
        return true
    }
}
