/*
 * Reserved event type names; the escaped dollar sign stays a literal character rather than
 * starting a template.
 */
package app.analytics3

internal enum class ReservedEventType(val value: String) {
    Identify("\$identify"),
    GroupIdentify("\$groupidentify"),
}
