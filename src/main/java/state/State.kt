/*
 * Closed set of UI states, some carrying the package name or error details they concern.
 */
package state

import error.ErrorInfo

sealed class State {
    object Loading : State()
    object Empty : State()
    class Error(private val errorInfo: ErrorInfo) : State()
    class Installed(val pkgName: String) : State()
    object Idle : State()
    class Uninstalled(val pkgName: String) : State()
    object Cancelled : State()
}
