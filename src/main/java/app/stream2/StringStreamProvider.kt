/*
 * Supplies one string asynchronously as an RxJava Single, aliased here as Call.
 */
package app.stream2

import io.reactivex.rxjava3.core.Single as Call

interface StringStreamProvider {
    fun stream(): Call<String>
}
