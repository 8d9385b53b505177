// Stand-in for the data classes of the Mux video-analytics SDK (Mux Data for media3), which Maven
// Central does not serve, under the short names the player calls (Df.*). They only hold what the
// player sets; nothing is sent anywhere.
package Df

/** The kind of ad break reported to the analytics SDK. */
enum class b_2 {
    PRE_ROLL,
    MID_ROLL
}

/** Custom dimensions of a view (w: the first one). */
class j_2 {
    var customData1: String? = null
        private set

    fun w(value: String?) {
        customData1 = value
    }
}

/** The viewer and player side of a view (C: the viewer's user id; B: the sub-property id). */
class g_2 {
    var viewerUserId: String? = null
        private set
    var subPropertyId: String? = null
        private set

    fun C(value: String?) {
        viewerUserId = value
    }

    fun B(value: String?) {
        subPropertyId = value
    }
}

/** The video of a view (L: id, O: title, M: series, N: stream type). */
class h_2 {
    var videoId: String? = null
        private set
    var videoTitle: String? = null
        private set
    var videoSeries: String? = null
        private set
    var videoStreamType: String? = null
        private set

    fun L(value: String?) {
        videoId = value
    }

    fun O(value: String?) {
        videoTitle = value
    }

    fun M(value: String?) {
        videoSeries = value
    }

    fun N(value: String?) {
        videoStreamType = value
    }
}

/** All data of a view: player data (w), video data (x) and custom data (z). */
class f_2 {
    var playerData: g_2? = null
        private set
    var videoData: h_2? = null
        private set
    var customData: j_2? = null
        private set

    fun w(value: g_2?) {
        playerData = value
    }

    fun x(value: h_2?) {
        videoData = value
    }

    fun z(value: j_2?) {
        customData = value
    }
}
