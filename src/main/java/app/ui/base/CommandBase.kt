package app.ui.base

/**
 * Base of every command, action and event carried on an EventBus (the bus keys its subjects by
 * the event's class).
 */
abstract class CommandBase
