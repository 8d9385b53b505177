package intentext

import android.content.Intent
import extension.getExtraValue

/**
 * The extra stored under [key], of whatever type; null when the intent has none.
 */
fun Intent.extraOrNull(key: String): Any? = getExtraValue<Any>(key)

/**
 * The extra stored under [key], which may be null; throws when the intent has no such extra.
 */
fun Intent.requireExtra(key: String): Any? {
    require(hasExtra(key)) { "Intent has no extra $key." }
    return getExtraValue<Any>(key)
}
