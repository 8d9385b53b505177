/*
 * Holds one snapshot of card serial, box serial, card status and the inactivated flag.
 */
package partner.dtvkit

data class DTVState(val caid: String, val stbsn: String, val status: String, val inActivated: Boolean)
