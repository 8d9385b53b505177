/*
 * Rewraps a TextView's text with hard line breaks wherever the paint width, minus horizontal
 * padding, runs out, so each line fills before it breaks. Whole source lines are measured first.
 * Only lines that overflow are walked one character at a time.
 */
package app.androidext

import android.widget.TextView

/**
 * 扩展函数，将textview显示的长文本，按照实际可用宽度插入换行，
 * 使长文本每一行都显示到头才换行进行新的一行
 * @return String 带有换行的长文字
 */
fun TextView.getFittedText(): String {
    val text = this.text.toString()
    if (text.isEmpty()) return text

    // Before layout the measured width is 0, so the text is returned unchanged; this is meaningful
    // only after measurement.
    if (this.measuredWidth == 0)
        return text

    //减去左右的padding
    val textWidth = (measuredWidth - paddingLeft - paddingRight).toFloat()
    if (textWidth <= 0)
        return text

    // "\r" is stripped, and each original line break is kept and starts with the full width.
    val source = text.replace("\r", "").split("\n")
    val sb = StringBuilder()
    var oneLineWidth = textWidth
    for ((i, s) in source.withIndex()) {
        if (i > 0) {
            sb.append("\n")
            oneLineWidth = textWidth
        }

        val stringWidth = paint.measureText(s)
        if (stringWidth <= oneLineWidth) {
            sb.append(s)
            oneLineWidth -= stringWidth
        } else {
            var index = 0
            while (index != s.length) {
                val char = s[index]
                val charWidth = paint.measureText(char.toString())
                oneLineWidth -= charWidth
                // A character stays on the line only if some width remains after it. With a width
                // of 100 and characters 30 wide, three fit (70, 40, 10 left); the fourth drops to
                // -20 and moves to a new line.
                if (oneLineWidth > 0) {
                    sb.append(char)
                } else if (charWidth >= textWidth) { // 如果一个字符的显示宽度就大于一行的大小，直接显示在本行，如果在下一行，还是显示不下，就进入死循环
                    sb.append(char)
                    oneLineWidth = 0F
                } else {
                    // 本行放不下，换行后重新处理当前字符
                    sb.append("\n")
                    // index-- cancels the index++ that follows, so the same character is measured
                    // again against a fresh full width.
                    index--
                    oneLineWidth = textWidth
                }
                index++
            }
        }
    }
    return sb.toString()
}
