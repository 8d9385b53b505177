// Stand-in for a data class of the Mux Data SDK (see MuxStatsSdkMedia3): it only holds what the player sets.
package com.mux.stats.sdk.core.model;

public class CustomerVideoData {
    private String videoId;
    private String videoTitle;
    private String videoSeries;
    private String videoStreamType;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoSeries(String videoSeries) {
        this.videoSeries = videoSeries;
    }

    public void setVideoStreamType(String videoStreamType) {
        this.videoStreamType = videoStreamType;
    }
}
