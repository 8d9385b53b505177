package app.stream2

import app.async.Call

/**
 * Supplies text as a Call instead of returning the String directly.
 */
interface StringStreamProvider {
    fun stream(): Call<String>
}
