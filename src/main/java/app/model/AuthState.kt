/*
 * Authentication is either idle or an error that carries its ErrorInfo.
 */
package app.model

import error.ErrorInfo

sealed class AuthState {
    object Idle : AuthState()
    class Error(val errorInfo: ErrorInfo) : AuthState()
}
