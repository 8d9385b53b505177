/*
 * Base for tracked actions. prepare asks the subclass for an optional AppContext and a required
 * MetadataAction, and toBundle and getEvent later read them back.
 */
package app.event

import android.os.Bundle
import model.AppContext
import model.MetadataAction
import tracker.EnvValue
import tracker.TrackerEvent

abstract class BaseActionEvent : TrackerEvent<MetadataAction>() {

    private var appContext: AppContext? = null
    override fun getName() = "ActionLogEvent"

    /**
     * Returns null when buildAppContext returned null or prepare has not run, so the factory then
     * sees no app context.
     */
    override fun toBundle() = appContext?.let {
        Bundle().apply {
            putSerializable("appContext.player", it)
        }
    }

    /**
     * Must run before getEvent, which otherwise fails on the uninitialized lateinit event.
     */
    override fun prepare(envMap: Map<Int, EnvValue>) {
        appContext = buildAppContext(builder)
        event = buildEvent(eventBuilder)
    }

    private lateinit var event: MetadataAction

    override fun getEvent(i: Int): MetadataAction = event

    private val builder = AppContextBuilder()

    protected val eventBuilder = EventBuilder()

    open fun buildAppContext(builder: AppContextBuilder): AppContext? = null

    abstract fun buildEvent(builder: EventBuilder): MetadataAction
}
