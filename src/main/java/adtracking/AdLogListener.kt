/*
 * Receives ad log snapshots through onLog and a reset signal through onReset.
 */
package adtracking

interface AdLogListener {
    fun onReset()
    fun onLog(ad: AdLog)
}
