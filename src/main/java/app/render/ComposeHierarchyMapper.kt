/*
 * Turns one Compose layout node per call into a MappedNode attached to its owner, and returns the
 * items to visit next. mapNode skips nodes that are detached, unplaced or empty, reads an id from
 * viewCache, and walks the node's modifiers once to gather the layout id, scroll offsets,
 * graphics-layer alpha, keyboard type and tag. Modifier hash lists in nodeCache drive debug
 * logging and decide whether a CompositionCache held in viewCache by id is reused. Tags take
 * precedence over the configured MaskLevel, and children inherit this node's offset and keyboard
 * type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.render

import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifier
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.node.InteroperableComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.input.KeyboardType
import com.amplitude.android.sessionreplay.config.MaskLevel
import logging.Logger
import androidx.compose.foundation.ScrollState

internal class ComposeHierarchyMapper(
    private val logger: ReplayLogger,
    private val viewCache: ViewCache,
    private val nodeCache: NodeCache,
) {
    /**
     * Returns the mapped node with the child items to visit next. An interop node yields one
     * InteropViewNode instead of its children, and a skipped node yields none.
     */
    fun mapNode(hierarchyNode: LayoutNodeModifierData): Pair<MappedNode?, List<Any>> {
        val layoutNode = hierarchyNode.layoutNode

        // Nodes that are detached, unplaced, or have zero or negative width or height return here,
        // before an id is assigned or any cache or owner is touched.
        if (!layoutNode.isAttached || !layoutNode.isPlaced || layoutNode.width <= 0 || layoutNode.height <= 0) {
            return HierarchyTraversalResult.EMPTY
        }

        // Stable ID
        val id =
            viewCache.idsByIdentity.value.getOrPut(layoutNode.semanticsId) { IdCounter.next() }

        val parentNode = hierarchyNode.owner
        val modifierNodes = layoutNode.modifierInfo
        val rootBounds = y0.B_2.a(layoutNode.coordinates)

        // Bounds of the outermost modifier, or of the node itself when there is none
        val headBounds =
            modifierNodes.firstOrNull()?.coordinates?.let { y0.B_2.a(it) } ?: rootBounds

        // Every child receives childOffset as its offset, so each child's bounds are translated by
        // it in that child's own mapNode call.
        val childOffset = g0.e_2.n(rootBounds.i(), headBounds.i())

        // Both branches shift by the offset this node's parent handed down. The MappedNode's x, y,
        // width and height come from these translated bounds, truncated to Int.
        val localBounds =
            if (modifierNodes.isNotEmpty()) {
                headBounds.translate(hierarchyNode.offset)
            } else {
                rootBounds.translate(hierarchyNode.offset)
            }

        // Starts at the owner's alpha and is multiplied by each graphics layer's alpha in modifier
        // order. For example, an owner at 0.8 with one layer at 0.5 gives 0.4 as accumulatedAlpha.
        var alpha = parentNode.alpha

        // Track modifiers as we iterate
        val modifierDataList = ArrayList<ModifierData>(modifierNodes.size)
        // Stays 0 unless a scroll modifier exposes a state of type ScrollState.
        var scrollX = 0
        var scrollY = 0
        var layoutId: String? = null
        // Set by a TextStringSimpleElement modifier. It prevents masking at Light and Medium, but
        // on its own causes masking at Conservative.
        var textString = false
        // Keyboard type found on this node's own modifiers. When none is found, the value
        // inherited from the parent item is used after the loop.
        var imeAction: KeyboardType? = null
        // Tag from the first TextValueModifier; later ones are ignored.
        var amptity: String? = null

        for (modifierInfo in modifierNodes) {
            // Cast to InspectableValue once at the start
            val modifier = modifierInfo.modifier as? InspectableValue
            val modifierHash = modifierInfo.modifier.hashCode()
            if (amptity == null && modifierInfo.modifier is TextValueModifier) {
                val tag = (modifierInfo.modifier as TextValueModifier).tag
                amptity = tag
            }

            // Single when statement handles everything, returns GraphicsLayerScope and handles side effects
            val graphicsLayerScope =
                modifier?.let {
                    // Only the inspector name is matched here, and scroll modifiers are read in
                    // the separate check below. Every branch except graphicsLayer yields null, so
                    // only graphicsLayer contributes to alpha.
                    when (it.nameFallback) {
                        "layoutInScroll", "scroll" -> null

                        "layoutId" -> {
                            // The last layoutId modifier wins. A value that is not a String resets
                            // this to null, which later becomes "unknown".
                            layoutId = it.valueOverride as? String
                            null
                        }

                        "graphicsLayer" -> {
                            // Supply the map of values to GraphicsLayerScope()
                            val values = it.inspectableElements.map { modifier -> modifier.name to modifier.value }.toMap()

                            // When a block lambda is present, it runs on a fresh scope and the
                            // alpha and translation entries are not read. A missing alpha entry
                            // falls back to 1.0, which leaves the alpha product unchanged.
                            val block = values["block"] as? (GraphicsLayerScope.() -> Unit)

                            GraphicsLayerScope().apply {
                                if (block != null) block.invoke(this) else {
                                    this.alpha = values["alpha"] as? Float ?: 1.0f
                                    translationX = values["translationX"] as? Float ?: 0f
                                    translationY = values["translationY"] as? Float ?: 0f
                                }
                            }
                        }

                        "semantics" -> {
                            // Editable text sets a keyboard type if none was found yet
                            if (imeAction == null) {
                                // A semantics modifier counts only when it exposes an EditableText
                                // property. It sets a fixed keyboard type, and only when none was
                                // found earlier.
                                val semanticsConfiguration = (it as? androidx.compose.ui.semantics.SemanticsModifier)?.semanticsConfiguration
                                val editableText =
                                    semanticsConfiguration?.let { config ->
                                        config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.EditableText)
                                    }

                                if (editableText != null) {
                                    imeAction = KeyboardType.Companion.i()
                                }
                            }
                            null
                        }

                        "TextStringSimpleElement" -> {
                            textString = true
                            null
                        }

                        "CoreTextFieldSemanticsModifier" -> {
                            // Try to extract actual IME options from the modifier
                            val coreTextField = modifierInfo.modifier as? CoreTextFieldSemanticsModifier
                            val imeOptions = coreTextField?.imeOptions
                            // Unlike the semantics branch, this overwrites any keyboard type
                            // already set, so it takes precedence in either modifier order.
                            if (imeOptions != null) {
                                // Use the actual keyboard type from the modifier
                                imeAction = imeOptions.keyboardType
                            } else {
                                // If we can't extract ImeOptions, log warning but don't guess
                                logger.delegate?.warn("Unable to extract ImeOptions from CoreTextFieldSemanticsModifier")
                            }
                            null
                        }

                        else -> {
                            null
                        }
                    }
                }

            modifier?.let {
                if (
                    it.nameFallback in setOf(
                        "layoutInScroll",
                        "scroll",
                    )
                ) {
                    val values =
                        it
                            .inspectableElements
                            .map { element ->
                                element.name to element.value
                            }.toMap()
                    // A missing isVertical entry counts as horizontal. With several scroll
                    // modifiers, the last one for each axis wins, and a state of another type
                    // leaves the offsets unchanged.
                    val isVertical = values["isVertical"] as? Boolean ?: false
                    val state = values["state"] as? ScrollState
                    if (state != null) {
                        if (isVertical) {
                            scrollY = state.value
                        } else {
                            scrollX = state.value
                        }
                    }
                }
            }

            // Entries keep modifier order, which the zip with the head node chain below relies on.
            modifierDataList.add(ModifierData(modifierInfo, modifierHash, modifier, graphicsLayerScope))

            // Update alpha immediately after processing this modifier
            graphicsLayerScope?.let { scope ->
                alpha *= scope.alpha
            }
        }

        if (layoutId == null) layoutId = "unknown"

        // The tag is the TextValueModifier tag if one was found, otherwise the owner's testTag.
        // The values "amp-block", "amp-mask" and "amp-unmask" drive the flags below.
        var tag: String = parentNode.testTag
        if (amptity != null) {
            tag = amptity
        }
        var isBlock = tag == "amp-block"
        // Create the mapped node

        val mapped =
            MappedNode(
                id = id,
                layoutId = layoutId,
                isDisplayableComposeNode = isBlock,
                viewName = null,
                x = localBounds.left.toInt(),
                y = localBounds.top.toInt(),
                z = 0f,
                width = (localBounds.right - localBounds.left).toInt(),
                height = (localBounds.bottom - localBounds.top).toInt(),
                scrollX = scrollX,
                scrollY = scrollY,
                inputType = null,
                testTag = tag,
                inputOptions = null,
                isIcon = false,
                imeAction = null,
                parentAlpha = parentNode.alpha,
                accumulatedAlpha = alpha,
            )

        // Store the node relationship
        parentNode.add(mapped)

        // If this node is skipped, don't process its children
        if (mapped.isSkipped()) {
            // The node was already added to its owner, so a skipped node stays in the hierarchy
            // but contributes no children.
            return Pair(mapped, emptyList())
        }

        // Check interopView from the layoutNode
        val htmlModifier = (layoutNode as? InteroperableComposeUiNode)?.getInteropView()

        // If we find an interop view, return ONLY that (don't traverse children)
        if (htmlModifier != null) {
            // Interop nodes stop here: neither the hash cache nor the composition data is updated
            // for them, and their Compose children are not visited.
            return mapped to
                listOf(
                    InteropViewNode(
                        view = htmlModifier,
                        parent = mapped,
                    ),
                )
        }

        val childHashes = modifierDataList.map { it.hashCode }
        // A node seen for the first time gets an empty list. If it has any modifiers it counts as
        // changed, so the cache is written and no cached composition is reused.
        val lastChildHashes =
            nodeCache.childHashes.getOrPut(layoutNode) {
                listOf()
            }

        if (lastChildHashes != childHashes && logger.isEnabled(Logger.LogMode.DEBUG)) {
            // Logs at most once, at the first index where the old list differs or the new list is
            // shorter. A new list that only appends entries, such as the first pass from an empty
            // list, logs nothing.
            for (i in lastChildHashes.indices) {
                if (i >= childHashes.size || lastChildHashes[i] != childHashes[i]) {
                    logger.debug(
                        message =
                            "Modifier hash changed for node: $id, layoutInfo: $layoutNode, modifiers: ${modifierNodes.map {
                                it.modifier
                            }} ",
                    )
                    break
                }
            }
        }

        if (lastChildHashes != childHashes) {
            nodeCache.childHashes[layoutNode] = childHashes
        }

        // Read the head of the layout node's modifier node chain through reflection
        val outerWrapper =
            try {
                // A reflection failure of any kind becomes null. That leaves headNodes empty, so
                // no composition data is built for this node.
                LayoutNodeReflection.outerWrapperField.value?.get(layoutNode)
            } catch (e: Throwable) {
                null
            }
        val outerWrappedNode =
            if (outerWrapper != null) {
                try {
                    ModifierNodeReflection.wrappedField.value?.get(outerWrapper) as? Modifier.Node
                } catch (e: Throwable) {
                    null
                }
            } else {
                null
            }

        // Walks from the wrapped head through each child link until a null child ends the
        // sequence.
        val headNodes = generateSequence(outerWrappedNode) { it.child }.toList()

        // Since both lists come from the same modifier chain order, we just need to zip them
        var found = false

        // zip stops at the shorter list, so extra modifiers or extra nodes are dropped. found
        // becomes true if any pair resolves to a node through findSemanticsNode.
        val list =
            modifierDataList.zip(headNodes) { modifierNode, nodeNode ->
                val sem = findSemanticsNode(nodeNode)
                if (sem != null) {
                    found = true
                }
                HierarchyTraversalNode.ModifierPair(
                    modifierNode,
                    sem,
                )
            }

        // The inherited keyboard type is applied only after the modifier loop, so the node's own
        // modifiers take precedence, and the result is passed down to all its children.
        if (imeAction == null) {
            imeAction = hierarchyNode.imeAction
        }

        val privacyConfig = viewCache.privacyConfig
        val isUnmask = tag == "amp-unmask"
        // "amp-unmask" never masks and "amp-mask" always masks. Otherwise the configured MaskLevel
        // decides, and a null level does not mask.
        val shouldMask =
            if (isUnmask) {
                false
            } else {
                if (tag == "amp-mask") {
                    true
                } else {
                    when (privacyConfig.maskLevel) {
                        // Light masks only when the keyboard type equals one of the four listed
                        // values and no TextStringSimpleElement was seen.
                        MaskLevel.Light -> {
                            val keyboardType = imeAction
                            keyboardType != null &&
                                (
                                    keyboardType == KeyboardType.Companion.g() ||
                                        keyboardType == KeyboardType.Companion.f() ||
                                        keyboardType == KeyboardType.Companion.e() ||
                                        keyboardType == KeyboardType.Companion.c()
                                ) &&
                                !textString
                        }
                        // Example: a node with a keyboard type and no TextStringSimpleElement is
                        // masked at Medium. Adding that element unmasks it at Medium, but it is
                        // still masked at Conservative.
                        MaskLevel.Medium -> imeAction != null && !textString
                        MaskLevel.Conservative -> imeAction != null || textString
                        null -> false
                    }
                }
            }

        // Only build composition data if a matching node was found in the chain
        if (found) {
            val c = mapped.compositionHolder
            val data =
                CompositionData(
                    mapped.x,
                    mapped.y,
                    mapped.width,
                    layoutNode.density,
                    layoutNode.layoutDirection,
                    headBounds.i(),
                    list,
                    parentNode.alpha,
                    shouldMask,
                )

            // A stored entry that is not a CompositionCache is treated as absent and replaced.
            val compositionHolder = viewCache.compositionsById[mapped.id] as? CompositionCache

            // Reuse requires a matching y and width plus unchanged modifier hashes. A change to x
            // or height alone keeps the old cache.
            val compositionCache =
                if (compositionHolder != null &&
                    compositionHolder.y == mapped.y &&
                    compositionHolder.width == mapped.width &&
                    lastChildHashes == childHashes
                ) {
                    compositionHolder
                } else {
                    CompositionCache(data, viewCache.compositionSource).also {
                        viewCache.compositionsById[mapped.id] = it
                    }
                }

            c.composition = compositionCache
        }

        // Normal processing for non-interop nodes using zSortedChildren
        val children = (layoutNode as LayoutNode).zSortedChildren.asMutableList()

        // Children follow zSortedChildren order. Each gets this node as owner, the same depth,
        // childOffset, and the resolved keyboard type.
        return mapped to
            children.map { child ->
                LayoutNodeModifierData(
                    layoutNode = child,
                    owner = mapped,
                    depth = hierarchyNode.depth,
                    offset = childOffset,
                    imeAction = imeAction,
                )
            }
    }

    // Helper function to find the node behind a modifier, following delegating nodes
    private fun findSemanticsNode(node: Modifier.Node?): androidx.compose.ui.node.s_2? =
        when (node) {
            is androidx.compose.ui.node.s_2 -> {
                // A BackwardsCompatNode only counts when its kind set is exactly 4
                if (node.node
                        .javaClass.simpleName == "BackwardsCompatNode"
                ) {
                    if (node.node.kindSet != 4) {
                        return null
                    }
                }
                // Node classes named in excludedNodeNames are rejected even when they pass the
                // check above.
                if (node.node.javaClass.simpleName in excludedNodeNames) {
                    return null
                }
                return node
            }

            is androidx.compose.ui.node.l_2 -> {
                // Delegating nodes are followed through their delegate recursively, until a match,
                // a null delegate or an unrecognised type ends the search.
                node.delegate?.let {
                    findSemanticsNode(it)
                }
            }

            else -> null
        }

    companion object {
        private val excludedNodeNames =
            setOf(
                "SharedBoundsNode",
                "HazeEffectNode",
                "HazeSourceNode",
                "MarqueeModifierNode",
            )
    }
}
