package app.playback3

import Ze.c_2

data class PlaybackAuth(
        @c_2("instanceId")
        val instanceId: String,
        @c_2("deviceName")
        val deviceName: String,
        @c_2("dramaName")
        val dramaName: String,
        @c_2("dramaId")
        val dramaId: String
) {
        /**
         * toString labels the value ApiBodyPlaybackAuth rather than PlaybackAuth and prints all
         * four fields.
         */
        override fun toString(): String {
                return "ApiBodyPlaybackAuth(instanceId=$instanceId, deviceName=$deviceName, dramaName=$dramaName, dramaId=$dramaId)"
        }
}
