/*
 * Builds ListRowPresenter rows whose grid gets fixed padding and item spacing. PresenterBuilder
 * collects values through chained setters that each return the same builder. build() hands the
 * builder to the protected constructor, which copies the values once, so later builder changes
 * don't reach a built presenter. The zoom factor goes to the ListRowPresenter constructor and
 * defaults to 2. Padding and spacing are applied to the row's grid again after every selection or
 * expansion change.
 */
package app.tv.widget

import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter

open class PaddedRowPresenter protected constructor(builder: PresenterBuilder) : ListRowPresenter(builder.focusZoomFactor) {
    private val paddingTop = builder.paddingTop
    private val paddingBottom = builder.paddingBottom
    private val paddingLeft = builder.paddingLeft
    private val paddingRight = builder.paddingRight
    private val itemSpacing = builder.itemSpacing

    /**
     * Sets all four paddings and the spacing on the grid, replacing whatever padding it had.
     */
    private fun applyPadding(holder: ListRowPresenter.ViewHolder) {
        holder.gridView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        holder.gridView.setItemSpacing(itemSpacing)
    }

    /**
     * Runs after super, so these values are what the grid keeps for both selected and unselected
     * rows.
     */
    override fun onRowViewSelected(holder: RowPresenter.ViewHolder, selected: Boolean) {
        super.onRowViewSelected(holder, selected)
        applyPadding(holder as ListRowPresenter.ViewHolder)
    }

    /**
     * Expansion changes get the same treatment, so the grid ends up with the builder's values
     * whichever callback ran last.
     */
    override fun onRowViewExpanded(holder: RowPresenter.ViewHolder?, selected: Boolean) {
        super.onRowViewExpanded(holder, selected)
        applyPadding(holder as ListRowPresenter.ViewHolder)
    }

    /**
     * Every value defaults to 0 except the zoom factor. The setters are open so subclass builders
     * can narrow their return types.
     */
    open class PresenterBuilder {
        private var _paddingTop = 0
        private var _paddingBottom = 0
        private var _paddingLeft = 0
        private var _paddingRight = 0
        private var _itemSpacing = 0
        private var _focusZoomFactor = 2

        val paddingTop: Int
            get() = _paddingTop
        val paddingBottom: Int
            get() = _paddingBottom
        val paddingLeft: Int
            get() = _paddingLeft
        val paddingRight: Int
            get() = _paddingRight
        val itemSpacing: Int
            get() = _itemSpacing
        val focusZoomFactor: Int
            get() = _focusZoomFactor

        open fun setPaddingTop(paddingTop: Int): PresenterBuilder {
            _paddingTop = paddingTop

            return this
        }

        open fun setPaddingBottom(paddingBottom: Int): PresenterBuilder {
            _paddingBottom = paddingBottom
            return this
        }

        open fun setPaddingLeft(paddingLeft: Int): PresenterBuilder {
            _paddingLeft = paddingLeft
            return this
        }

        open fun setPaddingRight(paddingRight: Int): PresenterBuilder {
            _paddingRight = paddingRight
            return this
        }

        open fun setItemSpacing2(itemSpacing: Int): PresenterBuilder {
            _itemSpacing = itemSpacing
            return this
        }

        open fun setFocusZoomFactor(focusZoomFactor: Int): PresenterBuilder {
            _focusZoomFactor = focusZoomFactor
            return this
        }

        open fun build(): PaddedRowPresenter = PaddedRowPresenter(this)
    }
}
