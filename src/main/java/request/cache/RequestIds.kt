/*
 * Produces a fresh random UUID string on each nextId call.
 */
package request.cache

import java.util.UUID

class RequestIds {
    companion object {
        fun nextId(): String = UUID.randomUUID().toString()
    }
}
