package startup

import app.platform.StreamTypeHolder

/**
 * Run by the official player while it is being constructed, before its repositories are made: it
 * sets the stream type the API clients built from then on send as product_type.
 */
class StartupInitializer(private val streamTypeHolder: StreamTypeHolder) {

    fun initialize() {
        streamTypeHolder.streamType = STREAM_TYPE_VOD
    }

    companion object {
        private const val STREAM_TYPE_VOD = "VOD"
    }
}
