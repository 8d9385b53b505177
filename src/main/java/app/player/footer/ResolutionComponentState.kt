/*
 * Resolution picker state sent as a command: visibility flag, current resolution and choices.
 */
package app.player.footer

import app.ui.base.CommandBase
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.ResolutionParams

data class ResolutionComponentState(
    val isShow: Boolean,
    val currentResolution: ResolutionParams,
    val resolutionList: List<ResolutionParams>
) : CommandBase()
