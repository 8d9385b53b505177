package subtitle

import app.player.meta.PlayerMetadata
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import preference.PreferenceStore
import reactive.Call
import reactive.MaybeCall
import scheduling.CallAdapterFactories

class SubtitleRepositoryImpl(
        private val db: BriveTecDatabase,
        private val preference: PreferenceStore
) : SubtitleRepository {

    /**
     * Returns true when the key is absent, which is also the state resetBackground leaves behind.
     */
    override fun isBackgroundEnabled(): Call<Boolean> = Call.fromCallable {
        preference.getBoolean("subtitle_background", true)
    }.subscribeOn(CallAdapterFactories.background())

    override fun setBackgroundEnabled(isEnabled: Boolean): Call<Unit> = Call.fromCallable {
        preference.put("subtitle_background", isEnabled)
    }.subscribeOn(CallAdapterFactories.background())

    override fun resetBackground(): Call<Unit> = Call.fromCallable {
        preference.remove("subtitle_background")
    }.subscribeOn(CallAdapterFactories.background())

    override fun getSubtitleSize(): Call<String> = Call.fromCallable {
        // Sizes are stored as the simple class name of a SubtitleSettings.Size type; an absent key
        // yields Medium's name.
        preference.getString("subtitle_size", SubtitleSettings.Size.Medium.javaClass.simpleName)
    }.subscribeOn(CallAdapterFactories.background())

    override fun setSubtitleSize(size: String): Call<Unit> = Call.fromCallable {
        preference.put("subtitle_size", size)
    }.subscribeOn(CallAdapterFactories.background())

    override fun resetSubtitleSize(): Call<Unit> = Call.fromCallable {
        // Removing the key, rather than writing Medium, makes getSubtitleSize fall back to its
        // default.
        preference.remove("subtitle_size")
    }.subscribeOn(CallAdapterFactories.background())

    override fun getSettingsForDrama(dramaId: String): MaybeCall<PlayerMetadata> {
        return MaybeCall.fromCallable { db.downloadDao().findByDramaId(dramaId) }.subscribeOn(CallAdapterFactories.background())
    }

    override fun saveSettings(dramaId: String, title: String?, artist: String?): Call<Unit> = Call.fromCallable {
        // The drama id is stored as the label; title and artist may be null.
        val metadata = PlayerMetadata().apply {
            this.setLabel(dramaId)
            this.setTitle(title)
            this.setArtist(artist)
        }
        db.downloadDao().insert(metadata)
    }.subscribeOn(CallAdapterFactories.background())

    override fun clearSettings(): Call<Unit> = Call.fromCallable {
        // Deletes the saved metadata of every drama, not only one.
        db.downloadDao().deleteAll()
    }.subscribeOn(CallAdapterFactories.background())
}
