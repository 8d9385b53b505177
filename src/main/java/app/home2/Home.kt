/*
 * Bundles three read-only lists, the index placements, fasts and watch records, into one value.
 */
package app.home2

import app.drama.display.Placement
import app.drama.display.WatchRecordItem
import app.home.model.Fast

data class Home(
    val indexPlacement: List<Placement>,
    val fasts: List<Fast>,
    val watchRecords: List<WatchRecordItem>
)
