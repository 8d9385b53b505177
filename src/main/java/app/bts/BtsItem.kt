/*
 * Extends the aliased media source with dramaId and btsId, forwarding uri and btsTitle to its
 * constructor.
 */
package app.bts

import app.player.source.UrlMediaSource as MediaItem

class BtsItem(
    val dramaId: String,
    val btsId: String,
    btsTitle: String,
    uri: String
) : MediaItem(uri, btsTitle)
