/*
 * A ListRow carrying an integer type that RowPresenterSelector reads to choose its presenter.
 */
package app.tv.presenter

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class TypedRow constructor(
    val type: Int,
    id: Long, header: HeaderItem, adapter: ObjectAdapter
) : ListRow(id, header, adapter) {

}
