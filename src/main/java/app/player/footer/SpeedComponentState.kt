/*
 * Speed picker state sent as a command, read by SpeedSelectorPresenter below.
 */
package app.player.footer

import app.ui.base.CommandBase
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SpeedParams

data class SpeedComponentState(
    val isShow: Boolean,
    val currentSpeedParams: SpeedParams,
    val speedList: List<SpeedParams>
) : CommandBase()
