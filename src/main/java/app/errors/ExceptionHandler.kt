/*
 * Maps any Throwable into an ApiException whose code and message mostly come from ErrorCode, so
 * callers deal with one failure type. convert checks the throwable's type in a fixed order:
 * ApiException first, then NetworkException, Retrofit's HttpException, JSON parse errors and
 * socket-level IO errors. Anything else becomes UNKNOWN_EXCEPTION. For an ApiException, its
 * existing errCode picks the result, and an UNAUTHORIZED code also wipes the stored user info. Two
 * paths show a toast through ToastManager, and every path logs the result and passes the original
 * throwable on as the cause.
 */
package app.errors

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.galralor.derek.score.base.app.BaseApplication
import com.tencent.mmkv.MMKV
import app.toast.ToastManager
import log.AppLog
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.TimeoutCancellationException
import org.json.JSONException
import retrofit2.HttpException

object ExceptionHandler {
    val instance get() = this

    /**
     * Always builds a new ApiException, even when e already is one, so the returned errMsg is
     * normally ErrorCode's fixed text rather than the incoming message.
     */
    fun convert(e: Throwable): ApiException {
        val ex: ApiException

        if (e is ApiException) {
            // An expired session clears the stored login state
            if (e.errCode != ErrorCode.UNLOGIN.code && e.errCode == ErrorCode.UNAUTHORIZED.code) {

                // The toast appears only if the held user had a non-empty token, so someone who
                // was never logged in is not told their login expired; the reset below runs either
                // way.
                BaseApplication.userInfo?.let {
                    if (!it.token.isNullOrEmpty()) {
                        ToastManager.getInstance(BaseApplication.appContext).showMessage("登录已过期，请重新登录")
                    }
                }

                BaseApplication.userInfo = null

                // Both persisted keys in the default MMKV store are overwritten to match the
                // in-memory reset above.
                MMKV.defaultMMKV().encode("kv_user_info", "")
                MMKV.defaultMMKV().encode("kv_last_login_info", "")
            }

            // Each known server code is wrapped again with its matching ErrorCode, which replaces
            // the incoming message. For example, ApiException(INVALID_PARAMETERS.code, "custom")
            // comes back carrying ErrorCode.INVALID_PARAMETERS.errMsg.
            if (e.errCode != null && e.errCode == ErrorCode.INTERNAL_SERVER_ERROR.code) {
                ex = ApiException(ErrorCode.INTERNAL_SERVER_ERROR, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.UNKNOWN_EXCEPTION.code) {
                ex = ApiException(ErrorCode.UNKNOWN_EXCEPTION, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.UNAUTHORIZED.code) {
                ex = ApiException(ErrorCode.UNAUTHORIZED, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.UNLOGIN.code) {
                ex = ApiException(ErrorCode.UNLOGIN, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.ACCOUNT_DISABLED.code) {
                ex = ApiException(ErrorCode.ACCOUNT_DISABLED, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.REPEAT_OPERATE.code) {
                ex = ApiException(ErrorCode.REPEAT_OPERATE, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.MEDIA_OPERATE_ERROR.code) {
                // Keeps both the incoming code and the server's message, unlike the branches that
                // take ErrorCode's text.
                ex = ApiException(e.errCode, e.errMsg, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.INVALID_PARAMETERS.code) {
                ex = ApiException(ErrorCode.INVALID_PARAMETERS, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.SYS_COFING_EXCEPTION.code) {
                ex = ApiException(ErrorCode.SYS_COFING_EXCEPTION, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.COURSE_NOT_SUPPORTED_WHOLE_PURCHASE.code) {
                ex = ApiException(ErrorCode.COURSE_NOT_SUPPORTED_WHOLE_PURCHASE, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.COURSE_NOT_SINGLE_EPISODE_PURCHASE.code) {
                ex = ApiException(ErrorCode.COURSE_NOT_SINGLE_EPISODE_PURCHASE, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.CREATE_ORDER_EXCEPTION.code) {
                ex = ApiException(ErrorCode.CREATE_ORDER_EXCEPTION, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.RES_OFF_SHELF.code) {
                ex = ApiException(ErrorCode.RES_OFF_SHELF, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.MEMBER_PLAN_OFF_SHELF.code) {
                ex = ApiException(ErrorCode.MEMBER_PLAN_OFF_SHELF, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.RES_SUBS_CRIBED.code) {
                ex = ApiException(ErrorCode.RES_SUBS_CRIBED, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.RES_FREE_ACCESS.code) {
                ex = ApiException(ErrorCode.RES_FREE_ACCESS, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.CANNOT_DOWNGRADE.code) {
                // Uses the fixed code but passes the incoming message through.
                ex = ApiException(ErrorCode.CANNOT_DOWNGRADE.code, e.errMsg, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.DEVICE_INFO_EXCEPTION.code) {
                ex = ApiException(ErrorCode.DEVICE_INFO_EXCEPTION, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.LOGIN_EXCEPTION.code) {
                // Also passes the server's message through with the fixed code.
                ex = ApiException(ErrorCode.LOGIN_EXCEPTION.code, e.errMsg, e)
            } else if (e.errCode != null && e.errCode == ErrorCode.MEDIA_NOT_SUBS.code) {
                ex = ApiException(ErrorCode.MEDIA_NOT_SUBS, e)
            } else {
                // A null or unlisted code collapses to UNKNOWN_EXCEPTION. Any new server code
                // needs its own branch here to keep that code.
                ex = ApiException(ErrorCode.UNKNOWN_EXCEPTION, e)
            }
        } else if (e is NetworkException) {
            // Unlike the other network failures below, this one also shows a toast before it maps
            // to NETWORK_ERROR.
            ToastManager.getInstance(BaseApplication.appContext).showMessage("网络异常，请尝试刷新")
            ex = ApiException(ErrorCode.NETWORK_ERROR, e)
        } else if (e is HttpException) {
            // The HTTP status is matched against the listed ErrorCode codes, and unlisted statuses
            // become UNKNOWN_EXCEPTION. A 401 here does not clear the user info the way the
            // ApiException path does.
            ex = when {
                e.code() == ErrorCode.UNAUTHORIZED.code -> ApiException(ErrorCode.UNAUTHORIZED, e)
                e.code() == ErrorCode.FORBIDDEN.code -> ApiException(ErrorCode.FORBIDDEN, e)
                e.code() == ErrorCode.NOT_FOUND.code -> ApiException(ErrorCode.NOT_FOUND, e)
                e.code() == ErrorCode.REQUEST_TIMEOUT.code -> ApiException(ErrorCode.REQUEST_TIMEOUT, e)
                e.code() == ErrorCode.GATEWAY_TIMEOUT.code -> ApiException(ErrorCode.GATEWAY_TIMEOUT, e)
                e.code() == ErrorCode.INTERNAL_SERVER_ERROR.code -> ApiException(ErrorCode.INTERNAL_SERVER_ERROR, e)
                e.code() == ErrorCode.BAD_GATEWAY.code -> ApiException(ErrorCode.BAD_GATEWAY, e)
                e.code() == ErrorCode.SERVICE_UNAVAILABLE.code -> ApiException(ErrorCode.SERVICE_UNAVAILABLE, e)
                e.code() == ErrorCode.MEDIA_IS_LOCK.code -> ApiException(ErrorCode.MEDIA_IS_LOCK, e)
                else -> ApiException(ErrorCode.UNKNOWN_EXCEPTION, e)
            }
        } else if (e is JsonParseException
            || e is JSONException
            || e is ParseException
            || e is MalformedJsonException
        ) {
            // Gson, org.json and Android parse failures all share PARSE_ERROR.
            ex = ApiException(ErrorCode.PARSE_ERROR, e)
        } else if (e is ConnectException) {
            // ConnectException must be tested before SocketException, its superclass, or a refused
            // connection would be reported as TIMEOUT_ERROR.
            ex = ApiException(ErrorCode.NETWORK_ERROR, e)
        } else if (e is SSLException) {
            ex = ApiException(ErrorCode.SSL_ERROR, e)
        } else if (e is SocketException) {
            // Every other SocketException is reported as a timeout.
            ex = ApiException(ErrorCode.TIMEOUT_ERROR, e)
        } else if (e is SocketTimeoutException) {
            ex = ApiException(ErrorCode.TIMEOUT_ERROR, e)
        } else if (e is UnknownHostException) {
            // Passing code and errMsg separately yields the same fields as the ErrorCode
            // constructor.
            ex = ApiException(ErrorCode.UNKNOW_HOST.code, ErrorCode.UNKNOW_HOST.errMsg, e)
        } else if (e is TimeoutCancellationException) {
            // A coroutine withTimeout expiry lands here because it is not an IOException.
            ex = ApiException(ErrorCode.TIMEOUT_ERROR.code, ErrorCode.TIMEOUT_ERROR.errMsg, e)
        } else {
            ex = ApiException(ErrorCode.UNKNOWN_EXCEPTION.code, ErrorCode.UNKNOWN_EXCEPTION.errMsg, e)
        }

        // Logs the mapped code and message together with the original throwable's message.
        AppLog.instance.error("NetException -> 错误码：" + ex.errCode + "   错误信息：" + ex.errMsg + "   ** ${e.message}")

        return ex

    }
}
