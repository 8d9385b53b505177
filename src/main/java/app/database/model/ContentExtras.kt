/*
 * Extends ContentRecord with an optional caption and tag list, both null until set.
 */
package app.database.model

class ContentExtras : ContentRecord() {

    var caption: String? = null
    var tags: List<String>? = null

    companion object

}
