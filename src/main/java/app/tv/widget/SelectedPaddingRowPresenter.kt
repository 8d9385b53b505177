/*
 * Extends the padded row presenter with extra top padding on the row's outer view while the row is
 * selected. It also registers an optional ItemAlignmentFacet at construction.
 * PaddedPresenterBuilder redeclares the inherited setters to return its own type, so chains keep
 * reaching its build(), which creates this presenter.
 */
package app.tv.widget

import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ItemAlignmentFacet

class SelectedPaddingRowPresenter(builder: PaddedPresenterBuilder) : PaddedRowPresenter(builder) {
    private val selectedPaddingTop = builder.selectedPaddingTop

    init {
        // Only a non-null decoration is registered, under the ItemAlignmentFacet class key.
        builder.decoration?.let {
            setFacet(ItemAlignmentFacet::class.java, it)
        }
    }

    override fun onRowViewSelected(holder: RowPresenter.ViewHolder, selected: Boolean) {
        super.onRowViewSelected(holder, selected)

        // A selectedPaddingTop of 0 or less skips this step and leaves the row view's padding
        // untouched.
        if (selectedPaddingTop > 0) {
            applySelectedPadding(holder as ListRowPresenter.ViewHolder, selected)
        }
    }

    private fun applySelectedPadding(viewHolder: ListRowPresenter.ViewHolder, selected: Boolean) {
        val left = 0
        val right = 0
        // Pads the whole row view, not the grid that super has just padded. With
        // selectedPaddingTop 24, a selected row gets padding 0,24,0,0 and a deselected row gets
        // all zero, which overwrites any other padding on that view.
        viewHolder.view.run {
            if (selected) {
                setPadding(left, selectedPaddingTop, right, 0)
            } else {
                setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * setItemSpacing2 isn't overridden here, so it returns PresenterBuilder and any chain after it
     * loses this builder's return types.
     */
    open class PaddedPresenterBuilder : PresenterBuilder() {
        var selectedPaddingTop: Int = 0
            private set
        var decoration: ItemAlignmentFacet? = null
            private set

        override fun setPaddingTop(paddingTop: Int): PaddedPresenterBuilder {
            super.setPaddingTop(paddingTop)
            return this
        }

        override fun setPaddingBottom(paddingBottom: Int): PaddedPresenterBuilder {
            super.setPaddingBottom(paddingBottom)
            return this
        }

        override fun setPaddingLeft(paddingLeft: Int): PaddedPresenterBuilder {
            super.setPaddingLeft(paddingLeft)
            return this
        }

        override fun setPaddingRight(paddingRight: Int): PaddedPresenterBuilder {
            super.setPaddingRight(paddingRight)
            return this
        }

        override fun setFocusZoomFactor(focusZoomFactor: Int): PaddedPresenterBuilder {
            super.setFocusZoomFactor(focusZoomFactor)
            return this
        }

        override fun build(): SelectedPaddingRowPresenter {
            return SelectedPaddingRowPresenter(this)
        }
    }
}
