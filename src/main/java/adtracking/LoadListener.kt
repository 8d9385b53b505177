/*
 * Declares two callbacks, onReady and onLoaded, each receiving a response of type T.
 */
package adtracking

interface LoadListener<T> {
    fun onReady(response: T)
    fun onLoaded(response: T)
}
