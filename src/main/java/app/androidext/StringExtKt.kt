/*
 * Extensions on text: birth date to age, URL and hex-colour checks, HTML parsing, JWT expiry,
 * blank tests and SHA-1 hex. Bad input gives "", 0, false or null rather than throwing.
 * isNotBlankText backs nullIfBlank and sha1Hex, and validateUrl routes isWebUrl through
 * validOrDefault.
 */
package app.androidext

import android.util.Base64
import android.util.Patterns
import androidx.core.text.HtmlCompat
import java.nio.charset.Charset
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 根据提供的日期格式字符串（如 "yyyy/MM/dd"）返回对应的年龄（如 "30"），
 * 若日期解析失败或为空则返回空字符串。
 */
fun String.getAgeInYears(): String {
    if (isEmpty())
        return ""
    try {
        val format = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        val birthDate = format.parse(this) ?: return ""
        val currentCalendar = Calendar.getInstance()
        val birthCalendar = Calendar.getInstance().apply { time = birthDate }
        // Takes the year difference, then subtracts one if this year's birthday has not come yet.
        // Born 1990/08/20 with today 2024/05/01 gives 34, then 33.
        var age = currentCalendar[Calendar.YEAR] - birthCalendar[Calendar.YEAR]
        if (currentCalendar[Calendar.MONTH] < birthCalendar[Calendar.MONTH] || (currentCalendar[Calendar.MONTH] == birthCalendar[Calendar.MONTH] && currentCalendar[Calendar.DAY_OF_MONTH] < birthCalendar[Calendar.DAY_OF_MONTH])) {
            age--
        }
        // A birth date in the future gives a negative age, which is reported as "0".
        return if (age < 0) "0" else age.toString()
    } catch (_: Exception) {
        return ""
    }
}

/**
 * 如果字符串是合法的 URL 则直接返回，否则返回空字符串 "", 此时调用失败回调
 *
 * @param notValidDo 如果地址无效，调用此方法
 * @return 合法 url 或空白串
 */
fun String?.validateUrl(notValidDo: (String?) -> Unit): String {
    // Null or a non-web URL yields "" and passes the original value to notValidDo.
    return validOrDefault("", { this.isWebUrl() }, notValidDo)
}

/**
 * Html string to CharSequence.
 */
fun String.fromHtml2(): CharSequence {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun CharSequence?.nullIfBlank(): CharSequence? {
    return if (this.isNotBlankText()) {
        this
    } else {
        null
    }
}

/**
 * 分割获取JWT 的过期时间戳（秒）。用来解析token
 */
fun String.getJwtExpiry(): Long {
    return try {
        // Decodes the second dot-separated segment as URL-safe Base64. A missing segment, bad
        // Base64 or bad JSON all end in 0, and so does a payload without "exp".
        val payload = split(".")[1]
        val json = org.json.JSONObject(String(Base64.decode(payload, Base64.URL_SAFE), Charset.defaultCharset()))
        json.optLong("exp")
    } catch (e: Exception) {
        0L
    }
}

fun CharSequence?.isNotBlankText(): Boolean {
    return this != null && this.isNotEmpty() && isNotBlank()
}

fun CharSequence?.sha1Hex(): String {
    if (!this.isNotBlankText()) return ""

    val messageDigest = MessageDigest.getInstance("SHA-1")
    val bytes = messageDigest.digest(this.toString().toByteArray())

    val hexString = StringBuilder()
    for (b in bytes) {
        // Masking with 0xff maps signed bytes to 0–255, so -1 becomes "ff". Single-digit results
        // such as "a" get a leading zero, which keeps two characters per byte.
        val hex = Integer.toHexString(0xff and b.toInt())
        if (hex.length == 1) {
            hexString.append('0').append(hex)
        } else {
            hexString.append(hex)
        }
    }

    return hexString.toString()
}

fun CharSequence?.isHexColor(): Boolean {
    if (this == null) return false
    // Requires '#' followed by exactly 3, 6 or 8 hex digits, and the whole text must match.
    val hexColorPattern = "^#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})$"
    return this.matches(Regex(hexColorPattern))
}

/**
 * 扩展函数，用以判断 text 是否为 Web Url（rtsp 开头的地址不算）
 */
fun CharSequence?.isWebUrl(): Boolean {
    return this?.let {
        !it.startsWith("rtsp", true) && Patterns.WEB_URL.matcher(it).matches()
    } ?: false
}
