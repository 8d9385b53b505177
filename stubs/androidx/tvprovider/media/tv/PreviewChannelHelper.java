// Stands in for androidx.tvprovider's PreviewChannelHelper (androidx.tvprovider:tvprovider), which
// Maven Central does not serve. Only what app/watch/WatchNextUtils calls: adding a program to the
// launcher's watch-next row and updating one there, through the ContentResolver on the TV
// provider's watch-next table.
package androidx.tvprovider.media.tv;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

public class PreviewChannelHelper {

    private final Context context;

    public PreviewChannelHelper(Context context) {
        this.context = context;
    }

    /** Inserts the program; gives its new row id, or -1 when the provider gives no row back. */
    public long publishWatchNextProgram(WatchNextProgram program) {
        Uri programUri = context.getContentResolver()
                .insert(TvContractCompat.WatchNextPrograms.CONTENT_URI, program.toContentValues());
        return programUri == null ? -1 : ContentUris.parseId(programUri);
    }

    /** Writes the program's values over the row {@code programId}. */
    public void updateWatchNextProgram(WatchNextProgram update, long programId) {
        context.getContentResolver().update(
                TvContractCompat.buildWatchNextProgramUri(programId),
                update.toContentValues(), null, null);
    }
}
