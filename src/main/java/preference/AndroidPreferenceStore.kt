/*
 * Keeps settings in one private SharedPreferences file; each read falls back to the caller's
 * default, and each write uses its own editor, applied asynchronously.
 */
package preference

import android.content.Context
import android.content.SharedPreferences

/**
 * PreferenceStore over the app's default SharedPreferences file.
 */
class AndroidPreferenceStore(context: Context) : PreferenceStore {

    /**
     * The package name with a _preferences suffix is the same file that PreferenceManager's
     * default preferences use.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    override fun getString(key: String, defaultValue: String): String =
        prefs.getString(key, defaultValue) ?: defaultValue

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    override fun getLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    override fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        // Any other type, such as Double, is stored as its toString text, so 1.5 becomes the
        // string "1.5".
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}
