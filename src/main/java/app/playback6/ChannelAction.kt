/*
 * Channel and playback actions: channel changes with and without an ad, rewind, fast-forward,
 * skips, pause, resume and two VOD steps.
 */
package app.playback6

import app.store.ReduxAction

sealed class ChannelAction : ReduxAction() {

    /**
     * The up variants default actionValue to "previous" and the down variants to "next"; callers
     * may pass another value.
     */
    data class ChangeChannelUp(val actionValue: String = "previous") : ChannelAction()
    data class ChangeChannelDown(val actionValue: String = "next") : ChannelAction()
    data class ChangeChannelUpWithAd(val actionValue: String = "previous") : ChannelAction()
    data class ChangeChannelDownWithAd(val actionValue: String = "next") : ChannelAction()
    object Rewind : ChannelAction()
    object FastForward : ChannelAction()
    object SkipBack : ChannelAction()
    object SkipForward : ChannelAction()
    object Pause : ChannelAction()
    object Resume : ChannelAction()
    object ToVodClicked : ChannelAction()
    object ToVodSelected : ChannelAction()
}
