/*
 * Pairs a display title with a typed payload and a mutable selection flag.
 */
package app.ui.option

data class DialogOptionsItem<T>(val title: String, val data: T, var selected: Boolean)
