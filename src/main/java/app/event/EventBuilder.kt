/*
 * Accumulates a name, a schema and a property map, then produces a MetadataAction.
 */
package app.event

import app.androidext.isNotBlankText
import model.MetadataAction

class EventBuilder {
    private var schema: String? = null
    private var name: String? = null
    private val properties = mutableMapOf<String, Any>()
    fun putProperty(key: String, value: Any) = apply { properties[key] = value }

    /**
     * Throws IllegalArgumentException when schema or name is null or blank. Properties may be
     * empty, and a repeated key keeps only the last value put.
     */
    fun build(): MetadataAction {
        val s = schema
        val n = name
        if (s == null || !s.isNotBlankText() || n == null || !n.isNotBlankText())
            throw IllegalArgumentException()
        return MetadataAction(n, s, properties)
    }

    fun setName(name: String) = apply { this.name = name }

    fun setSchema(schema: String) = apply { this.schema = schema }
}
