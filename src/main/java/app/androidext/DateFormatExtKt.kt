/*
 * Formats a Date with whatever SimpleDateFormat pattern and locale the caller supplies.
 */
package app.androidext

import java.text.SimpleDateFormat
import java.util.Date

fun Date.formatDate(simpleDateFormat: SimpleDateFormat): String {
    return simpleDateFormat.format(this)
}
