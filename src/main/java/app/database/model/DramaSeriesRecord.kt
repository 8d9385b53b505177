/*
 * Adds series fields to DramaRecord, including a nullable list of Label entries for its programs.
 */
package app.database.model

import app.drama.display.Label

class DramaSeriesRecord : DramaRecord() {
    var seriesTitle: String? = null
    var enabled = false
    var rank = 0
    var subtitle: String? = null
    var coverUrl: String? = null
    var programs: List<Label>? = null

    companion object
}
