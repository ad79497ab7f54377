/*
 * Error callback for requests that shows the message as a toast and ignores the code.
 */
package com.galralor.derek.score.player.viewmodel

import com.galralor.derek.score.base.app.BaseApplication
import app.toast.ToastManager

/**
 * @Desc 错误处理方法，吐司消息提醒
 */
object ErrorToastHandler : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, message: String?) {
        ToastManager.getInstance(BaseApplication.getInstance()).showMessage(message)
    }
}
