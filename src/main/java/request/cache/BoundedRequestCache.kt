/*
 * Holds the most recent requests, up to capacity, in arrival order and evicts the oldest first;
 * reads return a copied list.
 */
package request.cache

import kotlin.collections.ArrayDeque

class BoundedRequestCache<T>(
    private var capacity: Int
) : RequestCache<T> {

    private val items = ArrayDeque<T>(capacity)

    override fun getRequests(): List<T> {
        return items.toList()
    }

    override fun addRequests(requests: List<T>) {
        // A batch at least capacity long replaces everything, e.g. capacity 3 and batch [a,b,c,d]
        // leaves [b,c,d]; capacity 0 keeps nothing.
        if (requests.size >= capacity) {
            items.clear()
            items.addAll(requests.takeLast(capacity))
            return
        }
        // Evict the oldest entries so the total stays within capacity
        val overflowCount = (items.size + requests.size - capacity).coerceAtLeast(0)
        repeat(overflowCount) { items.removeFirst() }
        items.addAll(requests)
    }

    override fun clear() {
        items.clear()
    }

    override fun toString(): String {
        return items.toString()
    }

    companion object
}
