/*
 * Loads and updates Channel items asynchronously, each as an RxJava Single.
 */
package app.channels.mapping

import io.reactivex.rxjava3.core.Single
import app.channel.model.Channel

interface ContentRepository {

    fun getItems(): Single<List<Channel>>

    fun updateItem(item: Channel) : Single<Channel>
}
