package app.drama.display

import app.label.ApiLabel
import app.label.ApiLabelItem
import app.resource.ResourceProvider

class LabelMapper(private val resourceProvider: ResourceProvider) {

    /**
     * A null text becomes empty, and colors pass through unchecked because Label applies the
     * fallbacks.
     */
    fun toLabel(apiLabel2: ApiLabel): Label {
        return Label(
            id = apiLabel2.id,
            text = apiLabel2.text ?: "",
            textColor = apiLabel2.textColor,
            bgColor = apiLabel2.bgColor
        )
    }
    /**
     * This is the same mapping as toLabel, applied to the item type.
     */
    fun toLabelFromItem(apiLabel: ApiLabelItem): Label {
        return Label(
            id = apiLabel.id,
            text = apiLabel.text ?: "",
            textColor = apiLabel.textColor,
            bgColor = apiLabel.bgColor
        )
    }
}
