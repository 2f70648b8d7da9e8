package start

import android.app.Activity
import android.app.UiModeManager
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ContentValues
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.tv.TvContract
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.normedex.ezscript.service.EzScriptService
import com.normedex.lib.api.CoroutineConn
import com.normedex.tyt.tv.TvActivityMain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubs.TvProvider
import java.net.URL
import java.time.Duration
import java.util.IdentityHashMap

/**
 * The start command's runner (tools/start.sh), not a test: the host's part of a TV running the app. It starts
 * TvActivityMain as the launcher does (or with ACTION_VIEW and the link in `start.link`) against the server named by
 * `tyt.backend.url`, sends the remote keys in `start.keys` (one step a line) through the focused window, follows the
 * activities the app starts and finishes (a result goes back to the activity that asked for it), and prints what the
 * screen shows after each step. The device is online, runs the app's jobs, has the TV provider
 * (stubs/host/TvProvider.kt), and its launcher asks the add-channel question an activity requests. An exception thrown
 * on the main thread fails it. Surefire's default run leaves it out (pom.xml).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-television")
class AppStart {
    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(ConnectivityManager::class.java)
    /** The app's pending jobs, with the time each was first seen. */
    private val jobsSeen = IdentityHashMap<JobInfo, Long>()
    private val stack = ArrayList<ActivityController<out Activity>>()
    /** The activities started for a result, with the intent that asked for it. */
    private val askedForResult = HashMap<Activity, Intent>()
    /** The launcher's add-channel question while it is shown: the activity that asked, and its request. */
    private var question: Pair<Activity, Intent>? = null
    private var toasts = 0
    private var frame: Bitmap? = null

    @Test
    fun run() {
        val url = System.getProperty("tyt.backend.url") ?: error("tyt.backend.url is not set (start with tools/start.sh)")
        CoroutineConn.backendUrl = url
        // the host's decoder: every stream the app opens plays, as long as its HLS playlist says (a live one, an hour)
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            val url = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String
            ShadowMediaPlayer.MediaInfo(playlistMillis(url) ?: 3_600_000, 0)
        }
        ShadowLog.stream = System.out // the app's log, into target/start.log
        // a TV: its UI mode is television, and it has no touch screen (windows start out of touch mode, focus at once)
        shadowOf(app.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false)
        // online as WorkManager and the job scheduler see it: the active network connected and validated
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        TvProvider.install()

        launch(System.getProperty("start.link").orEmpty())
        printScreen()
        for (step in System.getProperty("start.keys").orEmpty().lines().map { it.trim() }.filter { it.isNotEmpty() }) {
            if (stack.isEmpty() != (step == "start")) return say("== the app has ${if (stack.isEmpty()) "closed" else "not closed"}; steps left unsent from: $step")
            say("== $step")
            if (step == "start") launch("")
            else if (step.startsWith("text:")) { type(step.removePrefix("text:")); settle(null) }
            else if (step == "ime") { imeAction(); settle(null) }
            else if (step.startsWith("script:")) { startScript(step.removePrefix("script:").split(';')); settle(null) }
            else {
                val name = step.substringBefore(':')
                val after = step.substringAfter(':', "")
                val hold = after.takeIf { it.startsWith("hold") }?.let { duration(it.removePrefix("hold")) }
                val wait = after.takeIf { it.isNotEmpty() && hold == null }?.let(::duration)
                val code = if (name == "wait") 0 else KeyEvent.keyCodeFromString("KEYCODE_$name").also { require(it > 0) { "unknown key $name" } }
                if (question != null) answer(code) else if (code > 0) press(code, hold)
                settle(wait)
            }
            printScreen()
        }
    }

    private companion object { val FRAME: Duration = Duration.ofMillis(16) }

    private fun say(line: String) = println("» $line")

    /** A playlist's length as a decoder reads it: a master's first variant, the sum of its segments; null while live. */
    private fun playlistMillis(url: String): Int? {
        if (!url.startsWith("http")) return null
        val lines = runCatching { URL(url).readText().lines() }.getOrNull() ?: return null
        if (lines.any { it.startsWith("#EXT-X-STREAM-INF") }) {
            return lines.firstOrNull { it.isNotBlank() && !it.startsWith("#") }?.let { playlistMillis(URL(URL(url), it).toString()) }
        }
        if ("#EXT-X-ENDLIST" !in lines) return null
        return (lines.filter { it.startsWith("#EXTINF:") }.sumOf { it.substring(8).substringBefore(',').toDouble() } * 1000).toInt()
    }

    private fun duration(text: String): Duration =
        if (text.endsWith("ms")) Duration.ofMillis(text.removeSuffix("ms").toLong())
        else Duration.ofMillis((text.removeSuffix("s").toDouble() * 1000).toLong())

    /** The launcher starts the app: TvActivityMain from its row (MAIN, LEANBACK_LAUNCHER), or with ACTION_VIEW and a link. */
    private fun launch(link: String) {
        val intent = if (link.isEmpty()) Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        else Intent(Intent.ACTION_VIEW, Uri.parse(link))
        open(intent.setClass(app, TvActivityMain::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        settle(null)
    }

    private fun open(intent: Intent, forResult: Boolean = false) {
        val target = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.let { android.content.ComponentName(it.packageName, it.name) }
        if (target == null || target.packageName != app.packageName) return say("-> started outside the app: $intent")
        say("-> ${target.className.substringAfterLast('.')}: $intent")
        stack.lastOrNull()?.pause()
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(target.className) as Class<out Activity>, intent)
        controller.setup()
        stack.lastOrNull()?.stop()
        stack.add(controller)
        if (forResult) askedForResult[controller.get()] = intent
    }

    /** Starts what the app asked to start and drops finished activities, going back to the one below. */
    private fun follow() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            // each start is also logged with its request code (-1 for a plain start)
            val request = stack.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivityForResult }
            if (intent.action == TvContract.ACTION_REQUEST_CHANNEL_BROWSABLE && request != null) {
                say("-> launcher: $intent")
                question = stack.last().pause().get() to intent
            } else open(intent, request != null && request.requestCode >= 0)
        }
        while (stack.isNotEmpty() && stack.last().get().isFinishing) {
            val done = stack.removeAt(stack.size - 1)
            say("<- ${done.get().javaClass.simpleName} finished")
            done.pause().stop().destroy()
            // as the system does: the result goes back to the activity that asked for it
            val request = askedForResult.remove(done.get())
            if (request != null && stack.isNotEmpty()) {
                shadowOf(stack.last().get()).receiveResult(request, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent)
            }
            stack.lastOrNull()?.restart()?.resume()
        }
        focusTopWindow()
        val shown = ShadowToast.shownToastCount()
        if (shown > toasts) { toasts = shown; say("toast: ${ShadowToast.getTextOfLatestToast().replace('\n', ' ')}") }
    }

    /**
     * The launcher's part: its add-channel question takes the keys. CENTER adds the channel (the TV provider has it
     * browsable), BACK declines; the answer goes back to the activity that asked, which resumes.
     */
    private fun answer(code: Int) {
        val (activity, request) = question ?: return
        if (code != KeyEvent.KEYCODE_DPAD_CENTER && code != KeyEvent.KEYCODE_BACK) return
        question = null
        if (code == KeyEvent.KEYCODE_DPAD_CENTER) {
            app.contentResolver.update(TvContract.buildChannelUri(request.getLongExtra(TvContract.EXTRA_CHANNEL_ID, -1)),
                ContentValues().apply { put(TvContract.Channels.COLUMN_BROWSABLE, 1) }, null, null)
        }
        shadowOf(activity).receiveResult(request, if (code == KeyEvent.KEYCODE_DPAD_CENTER) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
        stack.last().resume()
    }

    /** A tester's script: EzScriptService started with its lines as the `scriptList` extra, as a tester starts it. */
    private fun startScript(lines: List<String>) {
        val intent = Intent(app, EzScriptService::class.java).putStringArrayListExtra("scriptList", ArrayList(lines))
        Robolectric.buildService(EzScriptService::class.java, intent).create().startCommand(0, 1)
    }

    /** Runs the main looper, with real time for the server's answers: for the given time, else until the screen rests 8 s. */
    private fun settle(wait: Duration?) {
        val step = Duration.ofMillis(200)
        var left = wait ?: Duration.ofSeconds(30)
        var last = screen()
        var still = 0
        while (!left.isNegative && !left.isZero && (wait != null || still < 40)) {
            run(step)
            Thread.sleep(50)
            runJobs()
            follow()
            left -= step
            val now = screen()
            still = if (now == last) still + 1 else 0
            last = now
        }
    }

    /**
     * The job scheduler's part: a pending job of the app starts in its JobService once its delay has passed
     * (the device is online).
     */
    private fun runJobs() {
        val scheduler = app.getSystemService(JobScheduler::class.java)
        val now = SystemClock.uptimeMillis()
        for (job in scheduler.allPendingJobs) {
            if (now - jobsSeen.getOrPut(job) { now } < job.minLatencyMillis) continue
            scheduler.cancel(job.id)
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupService(Class.forName(job.service.className) as Class<out JobService>).onStartJob(JobParameters(null,
                null, job.id, job.extras, job.transientExtras, null, 0, false, false, false, null, null, connectivity.activeNetwork))
        }
    }

    /** Runs the main looper for the given app time a frame at a time, the display drawing each frame. */
    private fun run(time: Duration) {
        var left = time
        while (!left.isNegative && !left.isZero) {
            val frameTime = if (left < FRAME) left else FRAME
            shadowOf(Looper.getMainLooper()).idleFor(frameTime)
            draw()
            left -= frameTime
        }
    }

    /** The display's part: each shown window that changed is drawn, so what a device advances while drawing (scrollers) moves on. */
    private fun draw() {
        for (root in WindowManagerGlobal.getInstance().windowViews) {
            if (!root.isShown || !root.isDirty || root.width <= 0 || root.height <= 0) continue
            if (frame?.width != root.width || frame?.height != root.height) frame = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(frame!!))
        }
    }

    /** The windows of the current activity (its own and its dialogs', which carry its token), bottom first. */
    private fun windows(): List<View> {
        val token = stack.lastOrNull()?.get()?.window?.attributes?.token ?: return emptyList()
        return WindowManagerGlobal.getInstance().windowViews
            .filter { it.isShown && (it.layoutParams as? android.view.WindowManager.LayoutParams)?.token == token }
    }

    /** Each window's texts; the focused view of the window that takes the keys is marked [*...*]. */
    private fun screen(): List<String> = windows().let { all -> all.map { root ->
        val current = stack.last().get()
        val name = if (root == current.window.decorView) current.javaClass.simpleName else "dialog"
        val texts = ArrayList<String>()
        collect(root, if (root == all.last()) root.findFocus() else null, texts)
        "[$name] ${texts.joinToString(" | ")}"
    } + listOfNotNull(question?.let { (_, request) ->
        val channel = request.getLongExtra(TvContract.EXTRA_CHANNEL_ID, -1)
        val title = app.contentResolver.query(TvContract.buildChannelUri(channel), arrayOf(TvContract.Channels.COLUMN_DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
        "[launcher] 要將「$title」頻道新增到主畫面嗎？ | [*新增*]"
    }) }

    private fun collect(view: View, focus: View?, out: MutableList<String>) {
        if (!view.isShown || !view.getGlobalVisibleRect(android.graphics.Rect())) return
        val start = out.size
        if (view is TextView) {
            val text = view.text?.toString().orEmpty().ifEmpty { view.hint?.let { "‹$it›" }.orEmpty() }.replace('\n', ' ')
            if (text.isNotBlank()) out.add(text)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), focus, out)
        if (view == focus) {
            if (out.size == start) out.add(if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName) else view.javaClass.simpleName)
            out[start] = "[*" + out[start]
            out[out.size - 1] = out[out.size - 1] + "*]"
        }
    }

    private fun printScreen() {
        if (stack.isEmpty()) return say("(the app has closed)")
        screen().forEach { say(it) }
    }

    /** The window manager's part: the current activity's top window has the window focus, the others not. */
    private fun focusTopWindow() {
        val windows = windows()
        for (w in windows) if (w.hasWindowFocus() != (w == windows.last())) {
            w.viewRootImpl.windowFocusChanged(w == windows.last())
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * A remote key given to the focused window through its view root: down, then up; held for the given time, the
     * key-downs repeat as a held remote key's do (after the repeat timeout, every repeat delay) before the key-up.
     */
    private fun press(code: Int, hold: Duration? = null) {
        focusTopWindow()
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, repeat: Int) {
            val top = windows().lastOrNull() ?: return say("no window takes the key")
            top.viewRootImpl.dispatchInputEvent(KeyEvent(down, SystemClock.uptimeMillis(), action, code, repeat, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_FROM_SYSTEM, InputDevice.SOURCE_DPAD or InputDevice.SOURCE_KEYBOARD))
        }
        send(KeyEvent.ACTION_DOWN, 0)
        if (hold == null) run(Duration.ofMillis(80))
        else {
            val end = down + hold.toMillis()
            var at = down + ViewConfiguration.getKeyRepeatTimeout()
            var repeat = 0
            while (at < end) {
                val gap = at - SystemClock.uptimeMillis()
                run(Duration.ofMillis(gap))
                Thread.sleep(maxOf(gap, 0)) // the app may read the wall clock too
                send(KeyEvent.ACTION_DOWN, ++repeat)
                at += ViewConfiguration.getKeyRepeatDelay()
            }
            run(Duration.ofMillis(end - SystemClock.uptimeMillis()))
        }
        send(KeyEvent.ACTION_UP, 0)
        run(Duration.ofMillis(80))
    }

    /** Typed text: committed to the focused text field as the keyboard does. */
    private fun type(text: String) {
        val field = windows().lastOrNull()?.findFocus() as? EditText ?: return say("no text field has focus")
        field.onCreateInputConnection(EditorInfo())?.commitText(text, 1) ?: field.append(text)
    }

    /** The on-screen keyboard's action key (search, go, done) on the focused text field. */
    private fun imeAction() {
        val field = windows().lastOrNull()?.findFocus() as? EditText ?: return say("no text field has focus")
        val info = EditorInfo()
        val connection = field.onCreateInputConnection(info) ?: return say("the text field takes no keyboard")
        connection.performEditorAction(info.imeOptions and EditorInfo.IME_MASK_ACTION)
    }
}
