package app.drama.display

import dto.ApiDramaTag as ApiLabel
import dto.ApiDramaTag as ApiLabelItem
import resource.ResourceProvider

class LabelMapper(private val resourceProvider: ResourceProvider) {

    /**
     * A null id becomes 0 and a null text or colour empty; colours pass through unchecked because
     * Label applies the fallbacks.
     */
    fun toLabel(apiLabel2: ApiLabel): Label {
        return Label(
            id = apiLabel2.id ?: 0,
            text = apiLabel2.text ?: "",
            textColor = apiLabel2.textColor.orEmpty(),
            bgColor = apiLabel2.bgColor.orEmpty()
        )
    }
    /**
     * This is the same mapping as toLabel, applied to the item type.
     */
    fun toLabelFromItem(apiLabel: ApiLabelItem): Label {
        return Label(
            id = apiLabel.id ?: 0,
            text = apiLabel.text ?: "",
            textColor = apiLabel.textColor.orEmpty(),
            bgColor = apiLabel.bgColor.orEmpty()
        )
    }
}
