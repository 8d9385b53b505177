/*
 * Immutable bundle of the bar, thumb, ad-marker and time-text styling for one time bar.
 */
package app.player.ui

data class TimeBarSpec(
    val bar: BarSpec,
    val thumb: ThumbSpec,
    val adMarker: AdMarkerSpec,
    val timeText: TimeTextSpec,
    val focusTransition: FocusTransitionSpec? = null
)
