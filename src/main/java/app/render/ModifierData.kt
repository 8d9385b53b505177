/*
 * Holds a node's info, a stored hash number, and an optional inspectable value and graphics layer
 * scope. Equality and hashing cover all four fields.
 */
package app.render

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.NodeInfo

class ModifierData(
    val info: NodeInfo,
    val hashCode: Int,
    val inspectableValue: androidx.compose.ui.platform.InspectableValue?,
    val graphicsLayerScope: GraphicsLayerScope?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModifierData) return false
        if (info != other.info) return false
        // This compares the stored hashCode property, not the result of the hashCode() method.
        if (hashCode != other.hashCode) return false
        if (inspectableValue != other.inspectableValue) return false
        if (graphicsLayerScope != other.graphicsLayerScope) return false
        return true
    }

    override fun hashCode(): Int {
        // Fields are combined by multiplying by 31 and adding the next field. Null fields add 0,
        // so objects that are equal always produce the same hash.
        var result = info.hashCode()
        // Here hashCode is the stored Int property, mixed in as one field.
        result = 31 * result + hashCode
        result = 31 * result + (inspectableValue?.hashCode() ?: 0)
        result = 31 * result + (graphicsLayerScope?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ModifierData(" +
            "info=$info, " +
            "hashCode=$hashCode, " +
            "inspectableValue=$inspectableValue, " +
            "graphicsLayerScope=$graphicsLayerScope" +
            ")"
    }
}
