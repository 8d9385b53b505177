package app.androidext

import java.util.Formatter
import java.util.Locale

/**
 * 时间格式化工具，将毫秒转换成 "h:mm:ss" 或 "mm:ss" 格式的时间字符串。
 *
 * 示例：
 * - 输入 180000 毫秒，返回 "03:00"
 * - 输入 3900000 毫秒，返回 "1:05:00"
 */


/**
 * 将毫秒数转换为时间字符串
 * @param millis 总毫秒
 * @return 形如 03:05 或 1:02:05
 */
fun formatDuration(millis: Long): String {
    val formatBuilder = StringBuilder()
    val formatter = Formatter(formatBuilder, Locale.getDefault())

    // Integer division drops the sub-second remainder. 3900000 ms is 3900 s, which gives 1 h 5 m 0
    // s and "1:05:00".
    val totalSeconds = millis / 1000
    // Hours are not wrapped at 24.
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds / 60) % 60
    val seconds = totalSeconds % 60

    formatBuilder.setLength(0) // 清空 buffer
    return if (hours > 0) {
        formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
    } else {
        formatter.format("%02d:%02d", minutes, seconds).toString()
    }
}
