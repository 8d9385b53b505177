/*
 * Serializable pairing of a mission id with a flag saying whether it was updated.
 */
package app.mission

import java.io.Serializable

data class MissionAccumulateEnvelop(

	val id : Int,

	val updated : Boolean

) : Serializable {
	override fun toString(): String {
		return "MissionAccumulateEnvelop(id=$id, updated=$updated)"
	}
}
