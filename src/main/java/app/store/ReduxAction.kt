package app.store

import app.ui.base.CommandBase

/**
 * The action dispatched to the store
 */
open class ReduxAction : CommandBase()
