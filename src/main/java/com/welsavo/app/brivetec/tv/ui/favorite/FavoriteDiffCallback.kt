package com.welsavo.app.brivetec.tv.ui.favorite

import androidx.leanback.widget.DiffCallback
import app.database.model.DramaSeriesRecord

/**
 * An implementation of DiffCallback for the [DramaSeriesRecord].
 */
class FavoriteDiffCallback : DiffCallback<DramaSeriesRecord>() {

    /**
     * Identity is the drama id alone, so a record with the same id is moved rather than replaced.
     */
    override fun areItemsTheSame(oldItem: DramaSeriesRecord, newItem: DramaSeriesRecord): Boolean =
        oldItem.dramaId == newItem.dramaId

    /**
     * 一律視為內容相同
     */
    override fun areContentsTheSame(
        oldItem: DramaSeriesRecord,
        newItem: DramaSeriesRecord
    ): Boolean = true
}
