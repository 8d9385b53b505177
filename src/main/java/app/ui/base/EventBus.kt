package app.ui.base

/** The bus of one LifecycleOwner; see EventBusFactory. */
typealias EventBus = EventBusFactory
