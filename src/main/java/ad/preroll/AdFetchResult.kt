/*
 * Immutable holder pairing an ad break with its item state and response, with a bracketed toString
 * listing all three.
 */
package ad.preroll

import adtracking.PlayerState2

internal class AdFetchResult(
        val type: AdBreak,
        val status: ItemState,
        val response: PlayerState2
){

    override fun toString(): String {
        return "[type: $type, status: $status, response: $response]"
    }
}
