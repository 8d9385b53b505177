/*
 * Creates a MediaCodecInfo.VideoCapabilities.PerformancePoint from a width, height and frame rate
 * by calling its public constructor.
 */
package app.media;

import android.media.MediaCodecInfo;

public final class PerformancePointFactory {
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }
}
