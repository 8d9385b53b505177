package polling

/**
 * The authorization request polls through the app's poller: the first argument is the time
 * between requests, the second how long polling may go on.
 */
typealias PollingTask<T> = app.polling.Poller<T>
