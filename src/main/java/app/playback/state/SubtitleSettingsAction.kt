package app.playback.state

import app.store.ReduxAction
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import subtitle.SubtitleLanguageSlot

/**
 * 字幕設定
 */

sealed class SubtitleSettingsAction : ReduxAction() {
    /**
     * 設定語言列表
     */
    data class SetLanguageList(
        val subtitleLanguageConfig: SubtitleSettings.SubtitleLanguageConfig?,
        val selectedTarget: SubtitleLanguageSlot,
        val selectedLanguage: SubtitleSettings.Language?,
    ) : SubtitleSettingsAction()

    /**
     * 設定背景
     */
    data class SetBackground(val background: SubtitleSettings.Background) : SubtitleSettingsAction()

    /**
     * 設定字幕尺寸
     */
    data class SetSize(val size: SubtitleSettings.Size) : SubtitleSettingsAction()

    /**
     * 顯示語言列表
     */
    data object ShowLanguageList : SubtitleSettingsAction()

    /**
     * 顯示背景列表
     */
    data object ShowBackgroundList : SubtitleSettingsAction()

    /**
     * 顯示字幕尺寸列表
     */
    data object ShowSizeList : SubtitleSettingsAction()

    /**
     * 雙語字幕需要開通 VIP
     */
    data object DualSubtitleNeedsVIP : SubtitleSettingsAction()

    /**
     * 選中的字幕尺寸需要開通 VIP
     */
    data class SizeNeedsVIP(val size: SubtitleSettings.Size) : SubtitleSettingsAction()

    /**
     * 放棄新的字幕設定，退回選單
     */
    data object AbortMainList : SubtitleSettingsAction()

    /**
     * 放棄新的背景設定，退回選單
     */
    data object AbortBackgroundList : SubtitleSettingsAction()

    /**
     * 放棄新的字幕大小設定，退回選單
     */
    data object AbortSizeList : SubtitleSettingsAction()
}
