/*
 * Immutable snapshot of the footer's flags and current selections, passed on as a CommandBase;
 * isLive is nullable, and the current speed and resolution may be absent.
 */
package app.player.footer

import app.ui.base.CommandBase
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.ResolutionParams
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SpeedParams

data class FooterComponentState(
  val isLive: Boolean?,
  val isOptionEnable: Boolean,
  val isEpisodeEnable: Boolean,
  val isSpeedEnable: Boolean,
  val isSubtitleSettingsEnable: Boolean,
  val isResolutionEnable: Boolean,
  val currentSpeed: SpeedParams?,
  val currentResolution: ResolutionParams?,
) : CommandBase()
