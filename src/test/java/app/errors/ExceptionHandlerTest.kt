/*
 * Checks how ExceptionHandler.convert turns HTTP failures, server ApiExceptions and timeouts into
 * the app's error codes and messages. Codes it does not know fall back to UNKNOWN_EXCEPTION.
 */
package app.errors

import android.app.Application
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExceptionHandlerTest {

    /**
     * Builds a Retrofit HttpException carrying only the given status and an empty body.
     */
    private fun http(code: Int) = HttpException(Response.error<Any>(code, "".toResponseBody(null)))

    @Test
    fun serverCodesAndHttpStatusesMapToTheirErrorCodes() {
        val locked = ExceptionHandler.convert(http(423))
        assertEquals(ErrorCode.MEDIA_IS_LOCK.code, locked.errCode)
        assertEquals(ErrorCode.MEDIA_IS_LOCK.errMsg, locked.errMsg)
        // Status 418 has no mapping, so it falls back to UNKNOWN_EXCEPTION.
        assertEquals(ErrorCode.UNKNOWN_EXCEPTION.code, ExceptionHandler.convert(http(418)).errCode)

        // For MEDIA_NOT_SUBS the server's text is dropped and the app's own message is used.
        assertEquals(ErrorCode.MEDIA_NOT_SUBS.errMsg,
            ExceptionHandler.convert(ApiException(ErrorCode.MEDIA_NOT_SUBS.code, "server text")).errMsg)
        // these keep the server's own message
        val downgrade = ExceptionHandler.convert(ApiException(ErrorCode.CANNOT_DOWNGRADE.code, "已是年度会员"))
        assertEquals(ErrorCode.CANNOT_DOWNGRADE.code, downgrade.errCode)
        assertEquals("已是年度会员", downgrade.errMsg)
        assertEquals(ErrorCode.UNKNOWN_EXCEPTION.code, ExceptionHandler.convert(ApiException(9999, "x")).errCode)
        // "log in first" reaches the screens that offer the log-in
        assertEquals(ErrorCode.UNLOGIN.code, ExceptionHandler.convert(ApiException(ErrorCode.UNLOGIN.code, "请先登录")).errCode)

        assertEquals(ErrorCode.TIMEOUT_ERROR.code, ExceptionHandler.convert(SocketTimeoutException()).errCode)
    }
}
