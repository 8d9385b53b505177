/*
 * Holds one shared composable lambda that draws an action button from the default
 * actionButtonSpec, labelled by a string resource.
 */
package ui.player.overlay

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import tv.widget.button.ActionButtonContent
import tv.widget.button.actionButtonSpec

object SkipUiSingletons {
  val skipButtonContent: @Composable () -> Unit = {
    ActionButtonContent(actionButtonSpec(), stringResource(2131952293), true)
  }
}
