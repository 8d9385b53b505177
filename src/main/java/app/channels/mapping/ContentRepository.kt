package app.channels.mapping

import Nf.p_2
import app.channel.model.Channel

interface ContentRepository {

    fun getItems(): p_2<List<Channel>>

    /**
     * The result holds the single updated Channel, while getItems holds the whole list.
     */
    fun updateItem(item: Channel) : p_2<Channel>
}
