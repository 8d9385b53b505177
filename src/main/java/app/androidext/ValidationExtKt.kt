/*
 * Returns the receiver when it is non-null and passes predicate. Otherwise it calls notValidDo
 * with the receiver and returns defaultValue.
 */
package app.androidext

fun <T> T?.validOrDefault(
    defaultValue: T,
    predicate: (T) -> Boolean,
    notValidDo: (T?) -> Unit
): T {
    return if (this == null || predicate(this).not()) {
        notValidDo(this)
        defaultValue
    } else
        this
}
