package preference

/**
 * Small settings and flags kept across launches, by key.
 */
interface PreferenceStore {

    fun getString(key: String, defaultValue: String): String

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun getLong(key: String, defaultValue: Long): Long

    /** Stores a String, Boolean, Int, Long or Float; null removes the key. */
    fun put(key: String, value: Any?)

    fun remove(key: String)

    fun putString(key: String, value: String) = put(key, value)

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    fun setBoolean(key: String, value: Boolean) = put(key, value)

    fun putLong(key: String, value: Long) = put(key, value)
}
