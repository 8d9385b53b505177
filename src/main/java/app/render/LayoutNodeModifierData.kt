/*
 * Bundles a layout node with its owner node, depth and measured size, typed as a ControlAction.
 */
package app.render

import androidx.compose.ui.node.LayoutNode

class LayoutNodeModifierData(
    val layoutNode: LayoutNode,
    val owner: TreeNode?,
    val depth: Int,
    val measuredSize: Long,
    val density: androidx.compose.ui.text.input.KeyboardType?,
) : ControlAction
