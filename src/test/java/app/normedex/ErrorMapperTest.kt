package app.normedex

import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonParseException
import com.normedex.lib.api.ApiException
import com.normedex.lib.error.LiTVError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

@RunWith(RobolectricTestRunner::class)
class ErrorMapperTest {
    private val mapper = ErrorMapper(RuntimeEnvironment.getApplication())

    private fun assertError(code: Int, message: String, error: LiTVError) {
        assertEquals(code, error.code)
        assertEquals(message, error.message)
    }

    @Test
    fun codesMapToTheirTexts() {
        assertError(404, "找不到要求的內容 \nx", mapper.toError(404, "x"))
        assertError(503, "伺服器暫時無法回應，請稍後再試 \nx", mapper.toError(503, "x"))
        assertError(-32000, "發生未知的錯誤\nx", mapper.toError(-32000, "x"))
        assertError(5500, "網路連線異常，請確認網路連線後再試\n", mapper.toError(5500))
        assertError(5501, "資料讀取失敗 \n", mapper.toError(5504))
        assertError(1234, "發生未知的錯誤 \nx", mapper.toError(1234, "x"))
    }

    @Test
    fun throwablesMapToCodes() {
        assertEquals(5502, ThrowableConverter.convert(mapper, SocketTimeoutException()).code)
        assertEquals(5503, ThrowableConverter.convert(mapper, SSLHandshakeException("handshake")).code)
        assertEquals(5500, ThrowableConverter.convert(mapper, IOException()).code)
        assertError(404, "找不到要求的內容 \n",
            ThrowableConverter.convert(mapper, ApiException(LiTVError(404, "Not Found"))))
        assertEquals(5501, ThrowableConverter.convert(mapper, JsonParseException("bad")).code)
        assertEquals(9999, ThrowableConverter.convert(mapper, IllegalStateException()).code)
    }
}
