/*
 * Formats raw values for display: milliseconds as minutes:seconds, byte counts with a 1024-based
 * unit, strings with their middle masked, and timestamps as an underscore-separated date.
 * formatDate is the only function that uses shared state, the single dateFormat instance.
 */
package animation

import java.text.SimpleDateFormat
import java.util.Locale

object FormatUtils {
    /**
     * SimpleDateFormat is not thread-safe, and every formatDate call shares this one instance.
     */
    private val dateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA)
    private val sizeUnits = arrayOf("B", "KB", "MB", "GB", "TB")

    fun formatDuration(durationMs: Int): String {
        // Integer division drops leftover milliseconds, and minutes never roll over into hours;
        // for example, 125500 ms becomes 125 s, which prints as "2:05".
        val sec = durationMs / 1000
        val remainderSec = sec % 60
        val minutes = sec / 60
        return String.format("%d:%02d", minutes, remainderSec)
    }

    fun formatSize(size: Long): String {
        var index = 0
        var fileSize = size.toDouble()

        // Divides while the value is strictly above 1024 and a larger unit remains: 1536 gives
        // "1.50 KB", exactly 1024 stays "1024.00 B", and values past TB stay in TB.
        while (fileSize > 1024 && index < sizeUnits.size - 1) {
            fileSize /= 1024.0
            index++
        }

        return String.format(Locale.getDefault(), "%.2f %s", fileSize, sizeUnits[index])
    }

    fun maskMiddle(str: String?): String {
        if (str.isNullOrEmpty()) return str ?: ""
        if (str.length < 7) return str

        // Keeps indices 0 to 2 and everything from index 7 on, and replaces indices 3 to 6 with
        // four asterisks; for example, "abcdefghij" becomes "abc****hij".
        val start = str.substring(0, 3)
        val end = str.substring(7)
        return "$start****$end"
    }

    fun formatDate(time: Long): String = dateFormat.format(time)
}
