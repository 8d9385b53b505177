/*
 * Chooses a presenter for each Leanback row. A TypedRow of type 2 gets a compact presenter, any
 * other TypedRow gets a padded one, and every other item gets an empty presenter. Both row
 * presenters take the same top, bottom, left and right padding from dimension resources. Each is
 * built once per selector, so all matching rows share one instance.
 */
package app.tv.presenter

import com.welsavo.app.brivetec.tv.R
import app.tv.presenter2.EmptyPresenter
import androidx.leanback.widget.RowHeaderPresenter
import resource.ResourceProvider
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import app.tv.widget.PaddedRowPresenter
import app.tv.widget.SelectedPaddingRowPresenter

class RowPresenterSelector(resourceProvider: ResourceProvider) : PresenterSelector() {

    private val defaultPresenter = EmptyPresenter()

    /**
     * Standard rows zoom slightly on focus and set horizontal spacing between items, with select
     * dimming and shadows turned off.
     */
    private val rowPresenter = PaddedRowPresenter.PresenterBuilder()
        .setPaddingTop(resourceProvider.getDimension(R.dimen.padding_row_top).toInt())
        .setPaddingBottom(resourceProvider.getDimension(R.dimen.padding_row_bottom).toInt())
        .setPaddingLeft(resourceProvider.getDimension(R.dimen.padding_row_left).toInt())
        .setPaddingRight(resourceProvider.getDimension(R.dimen.padding_row_right).toInt())
        .setFocusZoomFactor(FocusHighlight.ZOOM_FACTOR_XSMALL)
        .setItemSpacing2(resourceProvider.getDimension(R.dimen.padding_item_horizontal).toInt()).build()
        .apply {
            setHeaderPresenter(RowHeaderPresenter())
            setSelectEffectEnabled(false)
            setShadowEnabled(false)
        }

    /**
     * Compact rows do not zoom on focus, and this builder sets no item spacing.
     */
    private val compactPresenter = SelectedPaddingRowPresenter.PaddedPresenterBuilder()
        .setPaddingTop(resourceProvider.getDimension(R.dimen.padding_row_top).toInt())
        .setPaddingBottom(resourceProvider.getDimension(R.dimen.padding_row_bottom).toInt())
        .setPaddingLeft(resourceProvider.getDimension(R.dimen.padding_row_left).toInt())
        .setPaddingRight(resourceProvider.getDimension(R.dimen.padding_row_right).toInt())
        .setFocusZoomFactor(FocusHighlight.ZOOM_FACTOR_NONE)
        .build()
        .apply {
            setHeaderPresenter(RowHeaderPresenter())
            setSelectEffectEnabled(false)
            setShadowEnabled(false)
        }

    /**
     * Items that are not a TypedRow, including null, fall back to the empty presenter.
     */
    override fun getPresenter(item: Any?): Presenter = when (item) {
        is TypedRow -> when (item.type) {
            2 -> compactPresenter
            else -> rowPresenter
        }

        else -> defaultPresenter
    }

    companion object
}
