package officialplugin

/**
 * The official player's view tracker: effective-view counting plus the watch record and watch
 * next updates of the current episode.
 */
typealias DefaultVideoViewTracker = app.playback8.WatchNextPresenter
