/*
 * Extends SupportStatement with three ways to run a bound statement: returning nothing, a Long
 * after an insert, or an Int after an update or delete.
 */
package app.db.sqlite

interface CompiledStatement : SupportStatement {

    fun execute()

    fun executeInsert(): Long

    fun executeUpdateDelete(): Int
}
