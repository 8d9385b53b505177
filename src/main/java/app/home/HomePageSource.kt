package app.home

import Nf.p_2
import app.drama.display.Placement

/**
 * Supplies the home screen rows, one Placement per kept feed section.
 */
interface HomePageSource {
    fun getHomePages(): p_2<List<Placement>>
}
