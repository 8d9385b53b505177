package app.androidext

import android.content.Intent
import android.os.Bundle

/**
 * Bundle 扩展工具，用于读取和消费键值对。
 *
 * 功能：
 * 1. getBundleValue： 读取 Bundle 值
 * 2. consumeExtra： 获取 key 对应值，并从原 Bundle 中移除 key
 *
 */

/**
 * 获取 Bundle 中某个 key 对应的值，如果存在则转换为 T；
 * 否则返回 null。
 */
@Suppress("UNCHECKED_CAST")
fun <T> Bundle.getBundleValue(key: String): T? {
    // The cast is unchecked because of type erasure, so a wrong T fails later at the caller's use
    // site, not here.
    return if (containsKey(key)) get(key) as T? else null
}

/**
 * 从 Bundle 中提取指定 key 的值，并在成功读取后移除该 key。
 * 如果读取到的值为空，则返回传入的默认值。
 */
fun <T> Bundle.consumeExtra(key: String, defaultValue: T): T {
    val result = getBundleValue<T>(key)
    // The key is removed only when a non-null value was read, so a key mapped to null stays.
    if (result != null) remove(key)
    return result ?: defaultValue
}


fun <T> Intent.consumeIntentExtra(key: String, defaultValue: T? = null): T? {
    val value = extras?.getBundleValue<T>(key)
    // The value is read before removeExtra runs, and the extra is removed only when it is
    // non-null.
    return if (value == null) defaultValue else removeExtra(key).let { value }
}

fun <T> Intent.getIntentExtra(key: String): T? {
    return extras?.getBundleValue<T>(key)
}
