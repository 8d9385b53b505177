package app.playback.state

import app.ui.base.CommandBase
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings

/**
 * 字幕列表的 Command
 */

sealed class SubtitleListAction : CommandBase() {
    /**
     * 顯示主列表（字幕設定）
     */
    object ShowMainList : SubtitleListAction()

    /**
     * 顯示語言列表
     * @param subtitleLanguageConfig 字幕設定
     */
    data class ShowLanguageList(val subtitleLanguageConfig: SubtitleSettings.SubtitleLanguageConfig?) : SubtitleListAction()

    /**
     * 顯示背景列表
     * @param background 背景
     */
    data class ShowBackgroundList(val background: SubtitleSettings.Background) : SubtitleListAction()

    /**
     * 顯示字幕尺寸列表
     */
    data class ShowSizeList(val size: SubtitleSettings.Size) : SubtitleListAction()

    /**
     * 顯示字幕設置快速選單
     */
    object ShowSubtitleOptions : SubtitleListAction()
}
