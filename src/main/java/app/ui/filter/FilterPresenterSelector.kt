/*
 * Chooses presenters for a leanback row container. ListRow items get one padded row presenter
 * configured from dimension resources, and everything else gets an empty presenter. Both
 * presenters are created once per selector and reused on every call, so all rows share the same
 * header, padding, spacing and zoom settings.
 */
package app.ui.filter

import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.ListRow
import resource.ResourceProvider
import app.tv.presenter2.EmptyPresenter
import androidx.leanback.widget.RowHeaderPresenter as FilterHeaderPresenter
import app.tv.widget.PaddedRowPresenter

class FilterPresenterSelector(resourceProvider: ResourceProvider): PresenterSelector() {
    private val fallbackPresenter = EmptyPresenter()

    /**
     * Built once and shared by every ListRow row.
     */
    private val rowPresenter = PaddedRowPresenter.PresenterBuilder()
        .setPaddingTop(resourceProvider.getDimension(app.R.dimen.filter_row_padding_top).toInt())
        .setPaddingBottom(resourceProvider.getDimension(app.R.dimen.filter_row_padding_bottom).toInt())
        .setPaddingLeft(resourceProvider.getDimension(app.R.dimen.filter_row_padding_left).toInt())
        .setPaddingRight(resourceProvider.getDimension(app.R.dimen.filter_row_padding_right).toInt())
        .setItemSpacing2(resourceProvider.getDimension(app.R.dimen.filter_row_item_spacing).toInt())
        .setFocusZoomFactor(FocusHighlight.ZOOM_FACTOR_XSMALL)
        .build()
        .apply {
            // Row headers use the stock leanback RowHeaderPresenter, imported under an alias.
            headerPresenter = FilterHeaderPresenter()
            // Disables the row presenter's selection effect for these rows.
            selectEffectEnabled = false
        }

    override fun getPresenter(item: Any?): Presenter {
        // Only ListRow items get the padded row presenter; anything else, null included, maps to the
        // empty presenter.
        return if (item is ListRow) rowPresenter else fallbackPresenter
    }
}
