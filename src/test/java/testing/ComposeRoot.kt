package testing

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull

/** The semantics nodes (merged, as a user perceives them) of the activity's Compose screen. */
fun Activity.composeNodes(): List<SemanticsNode> {
    fun root(v: View): RootForTest? = v as? RootForTest
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
    return root(window.decorView)?.semanticsOwner?.getAllSemanticsNodes(true).orEmpty()
}

/** The texts a Compose node shows. */
fun SemanticsNode.texts(): List<String> =
    config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

/** Clicks the clickable node showing [text], as its onClick; false when there is none. */
fun Activity.clickComposeText(text: String): Boolean = composeNodes()
    .firstOrNull { text in it.texts() && it.config.getOrNull(SemanticsActions.OnClick) != null }
    ?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: false
