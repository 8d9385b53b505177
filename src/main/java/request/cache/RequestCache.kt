/*
 * Contract for storing batches of requests, reading them back and emptying the store.
 */
package request.cache

interface RequestCache<T> {
    fun addRequests(requests: List<T>)
    fun getRequests(): List<T>
    fun clear()
}
