/*
 * Only writes to the debug log; nothing is returned and the result is not changed.
 */
package com.galralor.derek.score

import log.AppLog
import com.google.mlkit.vision.digitalink.RecognitionResult

// 打印手写识别返回的全部候选文字
object InkErrorHandler: (RecognitionResult) -> Unit {
    override fun invoke(result: RecognitionResult) {
        var str = ""
        val iter = result.candidates.iterator()
        while (iter.hasNext()) {
            val c = iter.next()
            str = str + c.text + "  "
        }
        // Candidates "a" and "b" give "识别结果 a  b  ", with a trailing double space; with no
        // candidates only the prefix and one space remain.
        str = "识别结果 $str"
        AppLog.debug(str)
    }
}
