// Stands in for an Android TV's system TV provider (TvContract's content provider: the apps' preview channels, their
// programs and Watch Next programs) and its TV input service, which a device has and Robolectric has not. The tests and
// the start command's runner (src/test/java/start/AppStart.kt) install it.
package stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.media.tv.TvContract
import android.net.Uri
import android.os.IInterface
import android.util.Log
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import java.io.ByteArrayOutputStream
import java.lang.reflect.Proxy

/** The TV provider: one SQLite table per TvContract path, rows by id; a channel's logo is kept in [logos] as written. */
class TvProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase
    private val programColumns = "internal_provider_id, type, title, short_description, poster_art_uri, " +
        "poster_art_aspect_ratio, intent_uri, content_id, preview_video_uri, duration_millis, " +
        "last_playback_position_millis, browsable INTEGER DEFAULT 1"

    /** The channel logos, by channel id. */
    val logos = HashMap<Long, ByteArrayOutputStream>()

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name, type, display_name, " +
            "description, app_link_intent_uri, internal_provider_id, browsable INTEGER DEFAULT 0)")
        db.execSQL("CREATE TABLE preview_program (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id, $programColumns)")
        db.execSQL("CREATE TABLE watch_next_program (_id INTEGER PRIMARY KEY AUTOINCREMENT, watch_next_type, " +
            "last_engagement_time_utc_millis, $programColumns)")
        return true
    }

    private fun where(uri: Uri) = if (uri.pathSegments.size > 1) "_id = ?" else null

    private fun args(uri: Uri) = uri.pathSegments.getOrNull(1)?.let { arrayOf(it) }

    override fun query(uri: Uri, projection: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
        db.query(uri.pathSegments[0], projection, where(uri), args(uri), null, null, "_id")

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = db.insert(uri.pathSegments[0], null, values)
        Log.i("TvProvider", "insert $uri/$id: $values")
        if (uri.pathSegments[0] == "channel") {
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(TvContract.buildChannelLogoUri(id)) { logos.getOrPut(id) { ByteArrayOutputStream() } }
        }
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?): Int =
        db.update(uri.pathSegments[0], values, where(uri), args(uri))

    override fun delete(uri: Uri, s: String?, a: Array<out String>?): Int = db.delete(uri.pathSegments[0], where(uri), args(uri))

    override fun getType(uri: Uri): String? = null

    companion object {
        /** Registers the provider for TvContract's authority and the TV input service, which takes the app's requests and answers none. */
        fun install(): TvProvider {
            @Suppress("UNCHECKED_CAST")
            val service = Class.forName("android.media.tv.ITvInputManager") as Class<IInterface>
            ShadowServiceManager.addBinderService(Context.TV_INPUT_SERVICE, service,
                Proxy.newProxyInstance(TvProvider::class.java.classLoader, arrayOf(service)) { _, _, _ -> emptyList<Any>() } as IInterface)
            return Robolectric.setupContentProvider(TvProvider::class.java, TvContract.AUTHORITY)
        }
    }
}
