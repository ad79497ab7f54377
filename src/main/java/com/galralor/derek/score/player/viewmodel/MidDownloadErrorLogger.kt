/*
 * Error callback for requests that only logs the code and message of a failed mid download.
 */
package com.galralor.derek.score.player.viewmodel

import log.AppLog

/**
 * @Desc 下载评分文件错误日志输出
 */
object MidDownloadErrorLogger : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, message: String?) {
        AppLog.instance.error("下载mid文件失败3：errCode: $code   errMsg:$message")
    }
}
