// Stands in for androidx.tvprovider's TvContractCompat (androidx.tvprovider:tvprovider), which
// Maven Central does not serve. Only what app/watch/WatchNextUtils calls: the watch-next table's
// content URI and the URI of one watch-next row, both those of the platform's TV provider
// (android.media.tv.TvContract).
package androidx.tvprovider.media.tv;

import android.content.ContentUris;
import android.media.tv.TvContract;
import android.net.Uri;

public final class TvContractCompat {

    private TvContractCompat() {
    }

    /** The URI of the watch-next program whose row id is {@code watchNextProgramId}. */
    public static Uri buildWatchNextProgramUri(long watchNextProgramId) {
        return ContentUris.withAppendedId(WatchNextPrograms.CONTENT_URI, watchNextProgramId);
    }

    public static final class WatchNextPrograms {

        /** The launcher's watch-next table. */
        public static final Uri CONTENT_URI = TvContract.WatchNextPrograms.CONTENT_URI;

        private WatchNextPrograms() {
        }
    }
}
