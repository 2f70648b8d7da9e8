/*
 * Gives ViewModels one shared coroutine exception handler that sorts each failure into an error
 * code through errorMapper. Coroutines that carry exceptionHandler in their context have the
 * failure logged, mapped and then handed to the subclass's onError on the main dispatcher. The
 * debug config is read once, when the ViewModel is built, and it decides whether exception
 * messages go into the mapped error.
 */
package app.ui

import android.database.sqlite.SQLiteDatabaseCorruptException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.debug.DebugMode
import app.normedex.ErrorMapper
import com.normedex.lib.api.ApiException
import com.normedex.tyt.debug.DebugConfig
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.io.IOException
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import javax.net.ssl.SSLHandshakeException

abstract class BaseViewModel(
    protected val errorMapper: ErrorMapper,
) : ViewModel() {

    private val config: DebugConfig? = DebugMode.getConfig()
    private fun hasConfig(): Boolean { return config != null }

    /**
     * Receives the mapped error on Dispatchers.Main, inside viewModelScope.
     */
    abstract fun onError(error: com.normedex.lib.error.LiTVError)

    /**
     * Extending AbstractCoroutineContextElement with CoroutineExceptionHandler.Key lets this
     * object be added to a coroutine context as its exception handler.
     */
    protected val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Exception messages are only passed on when a debug config is present.
            val msg = if (hasConfig()) { exception.message ?: "" } else { "" }
            // The first matching branch wins. SocketTimeoutException and SSLHandshakeException are
            // subclasses of IOException, so they must stay above the IOException branch to keep
            // their own codes, 5502 and 5503. ApiException passes on the code from its own
            // liTVError, and any other throwable maps to 9999.
            val liTvError = when (exception) {
                is SocketTimeoutException         -> { exception.printStackTrace();  com.normedex.lib.utils.Log.c("TVBaseVM", "SocketTimeoutException = $exception");         errorMapper.toError(5502, msg) }
                is SSLHandshakeException    -> { exception.printStackTrace(); com.normedex.lib.utils.Log.c("TVBaseVM", "SSLHandshakeException $msg");         errorMapper.toError(5503, msg) }
                is IOException,
                is UnknownHostException,
                is ConnectException,
                is MalformedURLException,
                is ProtocolException,
                is UnknownServiceException         -> { exception.printStackTrace();  com.normedex.lib.utils.Log.c("TVBaseVM", "IOException = $exception");                   errorMapper.toError(5500, msg) }
                is ApiException                     -> { exception.printStackTrace();  com.normedex.lib.utils.Log.c("TVBaseVM", "ApiException = $exception, $msg");                errorMapper.toError(exception.liTVError.code, msg) }
                is org.json.JSONException,
                is com.google.gson.JsonParseException      -> { exception.printStackTrace();  com.normedex.lib.utils.Log.c("TVBaseVM", "JSONException $msg");                           errorMapper.toError(5501, msg) }
                is SQLiteDatabaseCorruptException          -> { exception.printStackTrace();  com.normedex.lib.utils.Log.c("TVBaseVM", "SQLiteDatabaseCorruptException $msg");        errorMapper.toError(5504, msg) }
                else                                -> { exception.printStackTrace();  com.normedex.lib.utils.Log.c("TVBaseVM", "UNKNOWN exception : $msg");                    errorMapper.toError(9999, msg) }
            }
            com.normedex.lib.utils.Log.c("TVBaseVM", "exception = $liTvError, throwable = $exception")

            // The handler can run on any thread, so onError is posted to the main dispatcher. If
            // viewModelScope has already been cancelled, onError does not run.
            viewModelScope.launch(Dispatchers.Main) {
                onError(liTvError)
            }
        }
    }

    companion object
}
