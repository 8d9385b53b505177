package extension

import android.content.Intent

/**
 * The extra stored under [key] when it is a [T]; null when it is absent or of another type.
 */
inline fun <reified T> Intent.getExtraValue(key: String): T? = extras?.get(key) as? T
