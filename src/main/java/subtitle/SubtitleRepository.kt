package subtitle

import app.player.meta.PlayerMetadata
import reactive.Call
import reactive.MaybeCall

/**
 * Every operation is returned as a Call or MaybeCall to be run later, not performed on invocation.
 */
interface SubtitleRepository {

    fun isBackgroundEnabled(): Call<Boolean>
    fun setBackgroundEnabled(isEnabled: Boolean): Call<Unit>
    fun resetBackground(): Call<Unit>

    fun getSubtitleSize(): Call<String>
    fun setSubtitleSize(size: String): Call<Unit>
    fun resetSubtitleSize(): Call<Unit>

    /**
     * A MaybeCall, so a drama with no saved metadata can complete without a value.
     */
    fun getSettingsForDrama(dramaId: String): MaybeCall<PlayerMetadata>
    fun saveSettings(dramaId: String, title: String?, artist: String?): Call<Unit>
    fun clearSettings(): Call<Unit>
}
