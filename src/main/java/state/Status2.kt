/*
 * Closed set of three run states: active, paused or stopped.
 */
package state

sealed class Status2 {
    object Active : Status2()
    object Paused : Status2()
    object Stopped : Status2()
}
