/*
 * Holds one read-only string key paired with a string value.
 */
package app.render

class KeyValuePair(val key: String, val value: String)
