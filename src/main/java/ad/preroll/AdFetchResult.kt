package ad.preroll

import adtracking.PlayerState2

/**
 * Type, status and response are set once at construction; nothing changes them afterwards.
 */
internal class AdFetchResult(
        private val type: AdBreak,
        private val status: ItemState,
        private val response: PlayerState2
){

    fun getResponse(): PlayerState2 {
        return response
    }

    fun getStatus(): ItemState {
        return status
    }

    fun getType(): AdBreak {
        return type
    }

    override fun toString(): String {
        return "[type: $type, status: $status, response: $response]"
    }
}
