/*
 * Formats a Float with as many fraction digits as its toString shows, so trailing zeros are
 * dropped.
 */
package app.androidext

import java.text.DecimalFormat

fun formatFloat(f: Float, ): String {
    // 提取小数位数
    val decimalPartLength = f.toString().split(".").getOrNull(1)?.length ?: 0

    // 使用 DecimalFormat 按小数位数格式化
    val decimalFormat = when (decimalPartLength) {
        // For example, 3.0f reads as "3.0", which has one digit, so "#.#" prints "3".
        1 -> DecimalFormat("#.#")
        2 -> DecimalFormat("#.##")
        else -> DecimalFormat("#").apply { maximumFractionDigits = decimalPartLength }
    }
    return decimalFormat.format(f)
}
